/*
 * Holds a flat set of text settings, each in a private field reached only through its own getter
 * and setter. No constructor is declared, so a new instance starts with every field null until a
 * setter fills it. Setters store the given value as is with no checks, so null, empty or
 * non-numeric text passes straight through to whoever reads it later.
 */
package com.dalriza.online_teer_return.Model;

public class CompanySpecialModel {


    /**
     * Both payment fields are plain text, and nothing here limits them to a fixed set of values,
     * so readers must compare the strings themselves.
     */
    private String payment_button;
    private String payment_method;

    public String getPayment_button() {
        return payment_button;
    }

    public void setPayment_button(String payment_button) {
        this.payment_button = payment_button;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    /**
     * Fields with OnOff or onOff in their names are still Strings, not booleans, so each reader
     * decides which text counts as on; a null here only means the setter was never called.
     */
    private String registrationForgotpass;
    private String loginPageContactUsOffOn;
    private String regd_skip_link;
    private String regReferralOnOff;

    private String paytm;
    private String phonepe;
    private String googlepay;
    private String amazon;





    private String bhim;
    /**
     * The charge fields are text as well; any arithmetic on them needs a parse by the caller,
     * which fails on null or non-numeric content.
     */
    private String serviceChrg;
    private String serviceChrg2;
    private String addchrg;

    /**
     * Declared after the first two getter and setter pairs but accessed the same way; where a
     * field is declared in the class has no effect on behaviour.
     */
    private String upiswitch;
    private String upiID;
    private String apikey;
    private String regOTPonOff;

    /**
     * Like the rest, these wallet and menu fields default to null and are returned unchanged by
     * their getters.
     */
    private String withdrWallet;
    private String mainWallet;
    private String mainMenu;
    private String bottomMenu;
    private String playNowButtom;

    /**
     * Each getter returns the stored reference directly and each setter overwrites it, so when a
     * setter is called twice the last call wins.
     */
    public String getRegistrationForgotpass() {
        return registrationForgotpass;
    }

    public void setRegistrationForgotpass(String registrationForgotpass) {
        this.registrationForgotpass = registrationForgotpass;
    }

    public String getLoginPageContactUsOffOn() {
        return loginPageContactUsOffOn;
    }

    public void setLoginPageContactUsOffOn(String loginPageContactUsOffOn) {
        this.loginPageContactUsOffOn = loginPageContactUsOffOn;
    }

    public String getRegd_skip_link() {
        return regd_skip_link;
    }

    public void setRegd_skip_link(String regd_skip_link) {
        this.regd_skip_link = regd_skip_link;
    }

    public String getRegReferralOnOff() {
        return regReferralOnOff;
    }

    public void setRegReferralOnOff(String regReferralOnOff) {
        this.regReferralOnOff = regReferralOnOff;
    }

    public String getPaytm() {
        return paytm;
    }

    public void setPaytm(String paytm) {
        this.paytm = paytm;
    }

    public String getPhonepe() {
        return phonepe;
    }

    public void setPhonepe(String phonepe) {
        this.phonepe = phonepe;
    }

    public String getGooglepay() {
        return googlepay;
    }

    public void setGooglepay(String googlepay) {
        this.googlepay = googlepay;
    }

    public String getAmazon() {
        return amazon;
    }

    public void setAmazon(String amazon) {
        this.amazon = amazon;
    }





    public String getBhim() {
        return bhim;
    }

    public void setBhim(String bhim) {
        this.bhim = bhim;
    }

    public String getServiceChrg() {
        return serviceChrg;
    }

    public void setServiceChrg(String serviceChrg) {
        this.serviceChrg = serviceChrg;
    }

    public String getServiceChrg2() {
        return serviceChrg2;
    }

    public void setServiceChrg2(String serviceChrg2) {
        this.serviceChrg2 = serviceChrg2;
    }

    public String getAddchrg() {
        return addchrg;
    }

    public void setAddchrg(String addchrg) {
        this.addchrg = addchrg;
    }




    public String getUpiswitch() {
        return upiswitch;
    }

    public void setUpiswitch(String upiswitch) {
        this.upiswitch = upiswitch;
    }

    public String getUpiID() {
        return upiID;
    }

    public void setUpiID(String upiID) {
        this.upiID = upiID;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getRegOTPonOff() {
        return regOTPonOff;
    }

    public void setRegOTPonOff(String regOTPonOff) {
        this.regOTPonOff = regOTPonOff;
    }

    public String getWithdrWallet() {
        return withdrWallet;
    }

    public void setWithdrWallet(String withdrWallet) {
        this.withdrWallet = withdrWallet;
    }

    public String getMainWallet() {
        return mainWallet;
    }

    public void setMainWallet(String mainWallet) {
        this.mainWallet = mainWallet;
    }

    public String getMainMenu() {
        return mainMenu;
    }

    public void setMainMenu(String mainMenu) {
        this.mainMenu = mainMenu;
    }

    public String getBottomMenu() {
        return bottomMenu;
    }

    public void setBottomMenu(String bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public String getPlayNowButtom() {
        return playNowButtom;
    }

    public void setPlayNowButtom(String playNowButtom) {
        this.playNowButtom = playNowButtom;
    }
}
