/*
 * Robolectric tests of phone sign-in, from the launcher's phone-number screen through the SMS-code
 * screen to the main screen. Phone-screen tests type, click and read the next started intent.
 * Code-screen tests start that screen with verify, take the logged code with sentCode and submit
 * it with enter. Before each test, Listings.serve gets an empty JSON object.
 */
package valvania.MyHouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valvania.MyHouse.Listings.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import valvania.MyHouse.Activities.MainActivity;
import valvania.MyHouse.Activities.VerifyPhoneNumberActivity;
import valvania.MyHouse.Activities.VerifySMSCodeActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void noData() throws Exception {
        Listings.serve("{}");
    }

    @Test
    public void launcherOpensTheSignInScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(VerifyPhoneNumberActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so its views are attached
        // and isShown can be true.
        Activity activity = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.phonenumber).isShown());
        assertTrue(activity.findViewById(R.id.ccp).isShown());
        assertTrue(activity.findViewById(R.id.signUpBtn).isShown());
    }

    @Test
    public void sendPassesTheCountryCodeAndTheLastNineDigits() {
        Activity activity = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
        Spinner picker = activity.findViewById(R.id.ccp);
        // Selects the UG entry, listed as "UG +256"; without this the code would come from the
        // device locale's region.
        for (int i = 0; i < picker.getCount(); i++) {
            if (picker.getItemAtPosition(i).toString().startsWith("UG ")) {
                picker.setSelection(i);
            }
        }
        ((EditText) activity.findViewById(R.id.phonenumber)).setText("0712345678");
        activity.findViewById(R.id.signUpBtn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifySMSCodeActivity.class.getName(), next.getComponent().getClassName());
        // Of 0712345678 only the last nine digits, 712345678, follow 256, so the leading 0 is
        // dropped.
        assertEquals("256712345678", next.getStringExtra("phoneNumber"));
    }

    @Test
    public void emptyOrShortNumbersAreRefused() {
        Activity activity = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phonenumber);
        // Empty, eight digits, and the same eight padded with spaces to ten characters, which must
        // still be refused.
        for (String number : new String[] {"", "71234567", " 71234567 "}) {
            phone.setText(number);
            // Clears the previous round's error so the assertion below can only see one set by
            // this click.
            phone.setError(null);
            activity.findViewById(R.id.signUpBtn).performClick();
            assertEquals("Valid number is required", String.valueOf(phone.getError()));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Starts the code screen as the phone screen would, with a number lacking "+"; callers look up
     * "+" plus that number in the log, so the screen must add it.
     */
    private Activity verify(String phoneNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifySMSCodeActivity.class)
                .putExtra("phoneNumber", phoneNumber);
        Activity activity = Robolectric.buildActivity(VerifySMSCodeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String sentCode(String number) {
        String prefix = "SMS code for " + number + ": ";
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider")) {
            if (item.msg.startsWith(prefix)) {
                code = item.msg.substring(prefix.length());
            }
        }
        assertNotNull("no code sent to " + number, code);
        return code;
    }

    private static void enter(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.signInBtn).performClick();
        idle();
    }

    @Test
    public void theSentCodeSignsInAndOpensTheMainScreen() {
        Activity activity = verify("256712345678");
        enter(activity, sentCode("+256712345678"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly these flags: the main screen starts a fresh task that replaces the sign-in
        // screens, so Back cannot return to them.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("Thank you. You have been signed in", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shortOrWrongCodesDoNotSignIn() {
        Activity activity = verify("256712345678");
        String code = sentCode("+256712345678");

        // Dropping the first digit leaves five, which the screen rejects with a field error.
        enter(activity, code.substring(1));
        assertEquals("Enter valid code...", String.valueOf(((EditText) activity.findViewById(R.id.code)).getError()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        enter(activity, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("An error occured. Please enter your phone number again.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMalformedNumberFailsVerification() {
        verify("2567123");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("+2567123"));
    }
}
