/*
 * Checks the typed phone number, joins the country calling code chosen in the picker to the last
 * nine characters of the trimmed input, and opens VerifySMSCodeActivity with the result in the
 * "phoneNumber" extra. Nothing is sent from this screen; the SMS request starts when the next
 * activity is created.
 */
package valvania.MyHouse.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import valvania.MyHouse.R;

import com.google.firebase.auth.PhoneAuthProvider;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public class VerifyPhoneNumberActivity extends AppCompatActivity {

    private static final String TAG = "VerifyPhoneNumberActivity";
    private Button mSendBtn;
    private EditText mPhone;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private CountryCodePicker ccp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);

        mPhone = findViewById(R.id.phonenumber);
        mSendBtn = findViewById(R.id.signUpBtn);
        ccp = findViewById(R.id.ccp);


        // The field is read and trimmed again on every tap, so edits made after an error are
        // picked up.
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input shorter than 9 characters once trimmed is rejected, because the next step
                // keeps exactly the last 9.
                if (mPhone.getText().toString().trim().equals("") || mPhone.getText().toString().trim().length() < 9) {
                    // The error sits on the field and focus returns to it; no activity is started.
                    mPhone.setError("Valid number is required");
                    mPhone.requestFocus();
                } else {


                    /*

                    Take the last 9 digits of the number and prepend the selected country code

                    */
                    String number =ccp.getSelectedCountryCode()+ mPhone.getText().toString().trim().substring(mPhone.getText().toString().trim().length()-9);

                    // The value has no leading "+", which VerifySMSCodeActivity adds. Example:
                    // country code 256 and input " 0712345678 " trim to 10 characters, keep
                    // "712345678", and give "256712345678".
                    Intent intent = new Intent(VerifyPhoneNumberActivity.this, VerifySMSCodeActivity.class);
                    intent.putExtra("phoneNumber", number);
                    startActivity(intent);
                }
            }
        });
    }


}
