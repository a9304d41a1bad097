/*
 * Holds one application record: the property id, the applicant id and a status, all as plain
 * strings with public fields and matching getters and setters.
 */
package valvania.MyHouse.Models;

public class Application {
     public String property_id;
    public String applicant_id;
    public String status;

    /**
     * Empty constructor for reflective creation, as by Firestore's toObject.
     */
    public Application() {
    }

    public Application(String property_id, String applicant_id, String status) {
        this.property_id = property_id;
        this.applicant_id = applicant_id;
        this.status = status;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getApplicant_id() {
        return applicant_id;
    }

    public void setApplicant_id(String applicant_id) {
        this.applicant_id = applicant_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
