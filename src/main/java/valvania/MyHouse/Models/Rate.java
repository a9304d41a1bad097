package valvania.MyHouse.Models;

public class Rate {
    /**
     * Shillings to the dollar, as a whole-number string.
     */
    public String rate;

    public Rate() {
    }
}
