package uz.uzgps.android.tracker.api;

/**
 * The seven SOS numbers and which of them (1 to 7) is the default one.
 */
public class SosPhoneNumbers {

    private String phoneNumber1;
    private String phoneNumber2;
    private String phoneNumber3;
    private String phoneNumber4;
    private String phoneNumber5;
    private String phoneNumber6;
    private String phoneNumber7;
    private int defaultNumberId;

    public String getPhoneNumber1() {
        return phoneNumber1;
    }

    public void setPhoneNumber1(String phoneNumber1) {
        this.phoneNumber1 = phoneNumber1;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public String getPhoneNumber3() {
        return phoneNumber3;
    }

    public void setPhoneNumber3(String phoneNumber3) {
        this.phoneNumber3 = phoneNumber3;
    }

    public String getPhoneNumber4() {
        return phoneNumber4;
    }

    public void setPhoneNumber4(String phoneNumber4) {
        this.phoneNumber4 = phoneNumber4;
    }

    public String getPhoneNumber5() {
        return phoneNumber5;
    }

    public void setPhoneNumber5(String phoneNumber5) {
        this.phoneNumber5 = phoneNumber5;
    }

    public String getPhoneNumber6() {
        return phoneNumber6;
    }

    public void setPhoneNumber6(String phoneNumber6) {
        this.phoneNumber6 = phoneNumber6;
    }

    public String getPhoneNumber7() {
        return phoneNumber7;
    }

    public void setPhoneNumber7(String phoneNumber7) {
        this.phoneNumber7 = phoneNumber7;
    }

    public int getDefaultNumberId() {
        return defaultNumberId;
    }

    public void setDefaultNumberId(int defaultNumberId) {
        this.defaultNumberId = defaultNumberId;
    }
}
