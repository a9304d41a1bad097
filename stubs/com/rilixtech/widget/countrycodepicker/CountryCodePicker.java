// Stand-in for the country code picker widget, which no registry here serves: a spinner of
// libphonenumber's regions with their calling codes, starting on the device locale's region.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CountryCodePicker extends Spinner {

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String> regions = new ArrayList<>(new TreeSet<>(util.getSupportedRegions()));
        List<String> items = new ArrayList<>();
        for (String region : regions) {
            items.add(region + " +" + util.getCountryCodeForRegion(region));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelection(Math.max(0, regions.indexOf(Locale.getDefault().getCountry())));
    }

    /** The chosen calling code's digits, such as "256". */
    public String getSelectedCountryCode() {
        String item = (String) getSelectedItem();
        return item.substring(item.indexOf('+') + 1);
    }
}
