/*
 * Holds one place name, exposed as location; SortFragment's location spinner shows these names.
 */
package valvania.MyHouse.Models;

public class Places {
    public String name;

    public Places() {
    }

    public Places(String name) {
        this.name = name;
    }

    public String getLocation() {
        return name;
    }

    public void setLocation(String name) {
        this.name = name;
    }
}
