package valvania.MyHouse.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import valvania.MyHouse.R;

/**
 * Shows the help text, opened from the Help item of the options menu.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
