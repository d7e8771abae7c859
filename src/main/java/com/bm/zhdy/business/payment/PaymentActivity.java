/*
 * Runs a three-step merchant collection flow in one container: an amount entry page, a QR scanning
 * page and a success page, each kept as a fragment in a fixed array slot. Fragments call back into
 * the public switch methods to move forward. Those methods pass the amount and the business mobile
 * from AccountManager to the next page through SettlementPage. Only one fragment is visible at a
 * time; the others are hidden, not removed, so their state survives going back. The position field
 * tracks the visible slot and drives the back button.
 */
package com.bm.zhdy.business.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.business.payment.fragments.PaySuccessFragment;
import com.bm.zhdy.business.payment.fragments.PaymentFragment;
import com.bm.zhdy.business.payment.fragments.QRCodeFragment;
import com.bm.zhdy.business.utils.AccountManager;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slot indexes into fragments, also used as the step order; switchTab ignores anything outside
     * TAB_ONE..TAB_THREE.
     */
    private static final int TAB_ONE = 0;
    private static final int TAB_TWO = 1;
    private static final int TAB_THREE = 2;

    private TextView titleText;
    /**
     * Fragments are created lazily on first show and then reused; a null slot means that fragment
     * has not been added yet.
     */
    private Fragment[] fragments = new Fragment[3];
    /**
     * Updated by showFragment before the transaction commits, so it already names the new slot
     * when the settlement helpers run.
     */
    private int position = TAB_ONE;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_payment);
        initView();
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager may already hold these fragments under their
        // class-name tags, which are the same tags showFragment adds them with; looking them up
        // here keeps them from being added a second time.
        fragments[TAB_ONE] = fm.findFragmentByTag(PaymentFragment.class.getName());
        fragments[TAB_TWO] = fm.findFragmentByTag(QRCodeFragment.class.getName());
        fragments[TAB_THREE] = fm.findFragmentByTag(PaySuccessFragment.class.getName());
        switchTab(TAB_ONE);
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.search_titleText);
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                callBack();
                break;

            default:
                break;
        }
    }

    /**
     * Back from the QR page steps to the amount page (position 1 becomes 0); back from the amount
     * page or the success page closes the activity.
     */
    private void callBack() {
        switch (position) {
            case TAB_THREE:
            case TAB_ONE:
                finish();
                break;
            default:
                // The pre-decrement updates the field first, and showFragment then sets it again
                // to the same value.
                switchTab(--position);
                break;
        }
    }

    public void switchPaymentPage() {
        switchTab(TAB_ONE);
    }

    /**
     * Order matters: switchTab puts the fragment into slot 1 first, so settlement finds it even
     * when it was just created and its view does not exist yet.
     */
    public void switchQRPage(String money) {
        switchTab(TAB_TWO);
        settlement(money);
    }

    private void settlement(String money) {
        // Fragments that do not implement SettlementPage are skipped without any message.
        Fragment fragment = fragments[1];
        if (fragment instanceof SettlementPage){
            ((SettlementPage) fragment).setPhoneAndMoney(AccountManager.getInstance().getBusinessMobile(), money);
        }
    }

    public void switchSuccessPage(String money) {
        switchTab(TAB_THREE);
        settlementSuccess(money);
    }

    private void settlementSuccess(String money) {
        Fragment fragment = fragments[2];
        if (fragment instanceof SettlementPage){
            ((SettlementPage) fragment).setPhoneAndMoney(AccountManager.getInstance().getBusinessMobile(), money);
        }
    }

    public void switchTab(int position) {
        if (position < TAB_ONE || position > TAB_THREE) {
            return;
        }
        showFragment(position);
        showTitle(position);
    }

    /**
     * There are no cases for out-of-range values because switchTab has already rejected them.
     */
    private void showTitle(int position) {
        switch (position) {
            case TAB_ONE:
                titleText.setText(R.string.set_amount);
                break;
            case TAB_TWO:
                titleText.setText(R.string.set_amount);
                break;
            case TAB_THREE:
                titleText.setText(R.string.collection_successful);
                break;
        }
    }

    /**
     * All fragments are hidden and the chosen one is shown or added in a single transaction, so
     * two pages are never visible at once.
     */
    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        this.position = position;
        switch (position) {
            case TAB_ONE:
                if (fragments[TAB_ONE] == null) {
                    fragments[TAB_ONE] = PaymentFragment.newInstance();
                    transaction.add(R.id.container, fragments[TAB_ONE], PaymentFragment.class.getName());
                } else {
                    transaction.show(fragments[TAB_ONE]);
                }
                break;
            case TAB_TWO:
                if (fragments[TAB_TWO] == null) {
                    fragments[TAB_TWO] = QRCodeFragment.newInstance();
                    transaction.add(R.id.container, fragments[TAB_TWO], QRCodeFragment.class.getName());
                } else {
                    transaction.show(fragments[TAB_TWO]);
                }
                break;
            case TAB_THREE:
                if (fragments[TAB_THREE] == null) {
                    fragments[TAB_THREE] = PaySuccessFragment.newInstance();
                    transaction.add(R.id.container, fragments[TAB_THREE], PaySuccessFragment.class.getName());
                } else {
                    transaction.show(fragments[TAB_THREE]);
                }
                break;
            default:
                break;
        }
        // commit is asynchronous, so a newly added fragment gets its view later; this is why the
        // pages store values that are passed before their views exist.
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }
}
