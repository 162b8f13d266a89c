// Stand-in for EasyUpiPayment (not served here): a UPI billing service. No UPI app is opened: startPayment
// answers on the main thread with a FAILURE transaction, i.e. unpaid.
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {
    private final String transactionId;
    private final String transactionRefId;
    private final String amount;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        transactionId = builder.transactionId;
        transactionRefId = builder.transactionRefId;
        amount = builder.amount;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public void startPayment() {
        final TransactionDetails details = new TransactionDetails(transactionId, transactionRefId, amount,
                TransactionStatus.FAILURE);
        new Handler(Looper.getMainLooper()).post(() -> listener.onTransactionCompleted(details));
    }

    public static class Builder {
        private String transactionId;
        private String transactionRefId;
        private String amount;

        public Builder(Activity activity) {
        }

        /**
         * with, the payee setters and setDescription drop their arguments, and build checks
         * nothing, whereas the library's build rejects a missing or malformed payee VPA,
         * transaction id or amount.
         */
        public Builder with(PaymentApp paymentApp) {
            return this;
        }

        public Builder setPayeeVpa(String vpa) {
            return this;
        }

        public Builder setPayeeName(String name) {
            return this;
        }

        public Builder setPayeeMerchantCode(String merchantCode) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment(this);
        }
    }
}
