// Stand-in for EasyUpiPayment (not served here): what a UPI app answered for a transaction.
package dev.shreyaspatil.easyupipayment.model;

public class TransactionDetails {
    private final String transactionId;
    private final String transactionRefId;
    private final String amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String transactionRefId, String amount, TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.transactionRefId = transactionRefId;
        this.amount = amount;
        this.transactionStatus = transactionStatus;
    }

    /**
     * Only the status has a getter here, unlike the library's class.
     */
    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
