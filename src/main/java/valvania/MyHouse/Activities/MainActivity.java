/*
 * Hosts the main screen: a bottom navigation bar that swaps one of five listing fragments into a
 * single container, plus options-menu actions for help and sign-out. The five fragments are
 * created once in onCreate and reused, so each tab selection passes the same instance to
 * replaceFragment, which replaces whatever occupies main_container. The properties fragment is
 * shown first. Logging out opens the phone verification screen, signs the user out of Firebase
 * Auth and finishes this activity, so Back doesn't return here.
 */
package valvania.MyHouse.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import valvania.MyHouse.Fragments.HostelsFragment;
import valvania.MyHouse.Fragments.PropertiesFragment;
import valvania.MyHouse.Fragments.RentalsFragment;
import valvania.MyHouse.Fragments.SaleFragment;
import valvania.MyHouse.Fragments.SortFragment;
import valvania.MyHouse.R;

import com.google.firebase.auth.FirebaseAuth;

public class MainActivity extends AppCompatActivity {

    private HostelsFragment hostelsFragment;

    private PropertiesFragment propertiesFragment;

    private RentalsFragment rentalsFragment;

    private SaleFragment saleFragment;

    private SortFragment sortFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.nav_view);

        // A null tint list lets the menu icons draw in their own colours instead of the theme
        // tint.
        navigation.setItemIconTintList(null);

        hostelsFragment = new HostelsFragment();
        propertiesFragment = new PropertiesFragment();
        rentalsFragment = new RentalsFragment();
        sortFragment = new SortFragment();
        saleFragment = new SaleFragment();

        // Initial content, shown before any tab is selected.
        replaceFragment(propertiesFragment);

       navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true marks the item as selected in the bar. An unknown id returns
                // false and leaves the selection unchanged.
                switch (item.getItemId()){
                    case R.id.navigation_home:
                        replaceFragment(propertiesFragment);
                        return true;
                    case R.id.navigation_sale:
                        replaceFragment(saleFragment);
                        return true;
                    case R.id.navigation_hostel:
                        replaceFragment(hostelsFragment);
                        return true;
                    case R.id.navigation_rentals:
                        replaceFragment(rentalsFragment);
                        return true;
                    case R.id.navigation_sort:
                        replaceFragment(sortFragment);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Replace removes the fragment currently in main_container and adds this one. The transaction
     * is not added to the back stack, so Back leaves the activity rather than stepping through
     * earlier tabs.
     */
    private void replaceFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.main_container, fragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_help) {
            startActivity(new Intent(MainActivity.this, HelpActivity.class));

        }else if (id == R.id.action_logout){
            // The verification screen is started before finish() so that a screen remains once
            // this one closes.
            startActivity(new Intent(MainActivity.this, VerifyPhoneNumberActivity.class));
            FirebaseAuth.getInstance().signOut();
            Toast.makeText(this, "Signed Out", Toast.LENGTH_SHORT).show();
            finish();

        }

        // Every item also goes to the superclass, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

}
