/*
 * Starts an SMS verification for the number in the "phoneNumber" extra as soon as the screen is
 * created, then signs in to Firebase with either a credential delivered to the callbacks or a code
 * the user types. onCodeSent stores the verification id that verifyVerificationCode pairs with the
 * typed code, so a typed code can only be checked after that callback has run. Both paths end in
 * signInWithPhoneAuthCredential, which closes any progress dialog, cancels the pending wrong-code
 * hint on success and opens MainActivity as a new task.
 */
package valvania.MyHouse.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import valvania.MyHouse.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class VerifySMSCodeActivity extends AppCompatActivity {
    private static final String TAG = "VerifySMSCodeActivity";


    private EditText mCode;
    private Button mSignIn;
    private ProgressBar mProgressBar;
    private FirebaseAuth mAuth;
    /**
     * Null until onCodeSent delivers it; any exception while building a credential from it is
     * shown as a wrong code.
     */
    private String verificationId;
    /**
     * Created only when the sign-in button is tapped, so it is still null on a sign-in that came
     * from the callbacks alone.
     */
    private ProgressDialog  progressDialog;
    /**
     * Runs the delayed wrong-code hint; a successful sign-in removes every pending callback and
     * message from it.
     */
    private Handler handler = new Handler();

    /**
     * Auto-retrieval fills the field and verifies straight away. When getSmsCode() returns null,
     * the number was verified without an SMS, and the credential signs in as it is.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                mCode.setText(code);
                // The progress bar shown since onCreate is hidden once the code has arrived by
                // itself.
                mProgressBar.setVisibility(View.GONE);
                verifyVerificationCode(code);
            } else {
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(VerifySMSCodeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // The id is kept for the typed-code path; the resend token is not stored.
            verificationId = s;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_smscode);

        mCode = findViewById(R.id.code);
        mSignIn = findViewById(R.id.signInBtn);
        mProgressBar = findViewById(R.id.progressBar);

        mAuth = FirebaseAuth.getInstance();

        mProgressBar = findViewById(R.id.progressBar);
        // Stays visible while the SMS is awaited, until a code is retrieved or the button is
        // tapped.
        mProgressBar.setVisibility(View.VISIBLE);


        // The key must match the one VerifyPhoneNumberActivity uses; the value holds the country
        // code but no "+".
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        sendVerificationCode(phoneNumber);

//when a user clicks to complete

        mSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCode.getText().toString().trim();
                // Codes of six or more characters pass on; whether they match is decided by
                // Firebase, not here.
                if (code.isEmpty() || code.length() < 6) {
                    mCode.setError("Enter valid code...");
                    mCode.requestFocus();
                } else {

                    progressDialog = new ProgressDialog(v.getContext());
                    progressDialog.setMessage("Verifying please wait for a few minutes");
                    progressDialog.show();

                    // Sign-in runs asynchronously, so the progress bar is hidden as soon as it
                    // starts, not when it ends.
                    verifyVerificationCode(code);
                    mProgressBar.setVisibility(View.GONE);


                    //show an error hint after one minute
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            mCode.setError("Enter valid code...");
                            Toast.makeText(VerifySMSCodeActivity.this, "Make sure you enter the right code", Toast.LENGTH_SHORT).show();

                        }
                    };

                    // 60000 ms is one minute, the same as the timeout given to verifyPhoneNumber.
                    // Each tap posts another hint, and all of them are cancelled together on
                    // success.
                    handler.postDelayed(runnable, 60000);

                }
            }
        });

    }


    //verification method of a phone number
    private void sendVerificationCode(String phoneNumber) {

            // The 60-second timeout bounds how long SMS auto-retrieval is waited for, and the
            // callbacks run on the main thread so they can touch the views. For example,
            // "256712345678" is requested as "+256712345678".
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+" + phoneNumber,
                    60,
                    TimeUnit.SECONDS,
                    TaskExecutors.MAIN_THREAD,
                    mCallbacks);


    }

    private void verifyVerificationCode(String code) {
    try {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        Log.d(TAG, "verifyVerificationCode: ...........");
        signInWithPhoneAuthCredential(credential);
    }catch (Exception e){
        progressDialog.dismiss();
        Toast.makeText(this, "Verification Code is wrong, try again", Toast.LENGTH_SHORT).show();

    }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is tied to this activity, so it is detached if the activity stops before
        // the task finishes.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(VerifySMSCodeActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (task.isSuccessful()) {
                            // Signed in: the wrong-code hint is no longer due.
                            handler.removeCallbacksAndMessages(null);
                            Intent intent = new Intent(VerifySMSCodeActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK drops both verification screens from the
                            // back stack, so Back from MainActivity does not return to them.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Toast.makeText(VerifySMSCodeActivity.this, "Thank you. You have been signed in", Toast.LENGTH_LONG).show();
                        } else {

                            // Invalid-credential failures ask for the number again; other failures
                            // show their own message.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(VerifySMSCodeActivity.this, "An error occured. Please enter your phone number again.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(VerifySMSCodeActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }


}
