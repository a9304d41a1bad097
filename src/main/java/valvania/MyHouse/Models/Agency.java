/*
 * Holds one agency's details as public fields with an empty constructor; only name and image URL
 * have getters.
 */
package valvania.MyHouse.Models;

public class Agency {
    public String name;
    public String image_url;
    public String website;
    public String email;
    public String contact;
    public String pobox;

    public Agency() {
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }
}
