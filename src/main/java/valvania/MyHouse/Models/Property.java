/*
 * Holds one listing as public fields that Firestore's toObject fills by matching document field
 * names, with one plain getter per field. Every value except the image list is a String, so
 * numeric fields such as amount, bedrooms and bathrooms arrive as text, and any numeric comparison
 * has to parse them first.
 */
package valvania.MyHouse.Models;

import java.util.ArrayList;

public class Property {
    public String location;
    /**
     * Digits only, for example "2500000"; the detail screen groups the digits and puts the
     * currency in front, giving "UGX 2,500,000".
     */
    public String amount;
    public String bedrooms;
    public String bathrooms;
    public String district;
    public String type;
    public String style;
    /**
     * Image URI strings, handed to the gallery screen as its "images" extra.
     */
    public ArrayList<String> images;
    public String interior;
    public String water;
    public String electricity;
    public String garbage;
    public String internet;
    public String security;
    public String swimming_pool;
    public String access_to_road;
    public String payment_terms;
    public String telephone;
    public String description;
    /**
     * Holds values such as "Sale", "Rental" or "Hostel", which decide the tab a listing appears in
     * and the filter form's property choice.
     */
    public String property_type;
    public String entertainment;
    public String food;
    public String gender;
    public String name;
    /**
     * Compared with the location chosen in the filter form; a listing in another suburb is left
     * out of the search results.
     */
    public String suburb;
    public String time_in;
    public String time_out;
    /**
     * Included in text search, so a query naming a university finds the hostels that list it.
     */
    public String university;
    public String size;
    public String transport;
    public String property_id;
    public String gym;
    public String spa;
    public String ac;
    public String elevator;
    /**
     * Text in year/month/day hour:minute:second form; the lists show listings newest first by this
     * value.
     */
    public String date;
    /**
     * Matched exactly against an agency name by the agency listing screen's query and used to find
     * the agency shown on the detail screen.
     */
    public String agency;
    /**
     * Printed before the amount, for example "USD" for "USD 2,500".
     */
    public String currency;

    /**
     * Firestore's toObject needs this public no-argument constructor; the public fields map to
     * document field names.
     */
    public Property() {
    }

    public String getLocation() {
        return location;
    }

    public String getAmount() {
        return amount;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public String getDistrict() {
        return district;
    }

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this object.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getInterior() {
        return interior;
    }

    public String getWater() {
        return water;
    }

    public String getElectricity() {
        return electricity;
    }

    public String getGarbage() {
        return garbage;
    }

    public String getInternet() {
        return internet;
    }

    public String getSecurity() {
        return security;
    }

    public String getSwimming_pool() {
        return swimming_pool;
    }

    public String getAccess_to_road() {
        return access_to_road;
    }

    public String getPayment_terms() {
        return payment_terms;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDescription() {
        return description;
    }

    public String getProperty_type() {
        return property_type;
    }

    public String getEntertainment() {
        return entertainment;
    }

    public String getFood() {
        return food;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getTime_in() {
        return time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public String getUniversity() {
        return university;
    }

    public String getSize() {
        return size;
    }

    public String getTransport() {
        return transport;
    }

    public String getProperty_id() {
        return property_id;
    }

    public String getGym() {
        return gym;
    }

    public String getSpa() {
        return spa;
    }

    public String getAc() {
        return ac;
    }

    public String getElevator() {
        return elevator;
    }

    public String getDate() {
        return date;
    }

    public String getAgency() {
        return agency;
    }

    public String getCurrency() {
        return currency;
    }
}
