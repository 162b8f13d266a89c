// Stand-in for EasyUpiPayment (not served here): which UPI app pays; ALL lets the user choose.
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    /**
     * The library's enum also names single UPI apps.
     */
    ALL
}
