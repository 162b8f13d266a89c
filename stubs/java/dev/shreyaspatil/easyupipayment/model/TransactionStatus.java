// Stand-in for EasyUpiPayment (not served here): the state a UPI app reports for a transaction.
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
