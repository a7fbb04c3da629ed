/*
 * Drives the wallet screen, reached from the Me tab, against an in-memory backend store. One test
 * seeds twelve trades, then checks the balance, a first page of ten rows, a second page of two
 * after a pull-up, and a no-more-records toast on a third pull-up. The other test makes the
 * balance request fail on first load, lets it answer again, and checks that one pull-up fills both
 * the balance and the trades. Each test writes its account and trade rows into the store before
 * start launches the main activity, so the data exists when the screen first asks for it.
 */
package com.syrarel.xinzan.patient.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.ui.AccountBalanceFragment;
import com.syrarel.xinzan.patient.ui.MainActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Store;

/** My wallet (503) from the Me tab: the balance and the movements, a page at a time. */
public class WalletTest extends PaymentTestBase {

    @Test
    public void meTabWalletShowsBalanceAndPagesTheMovements() {
        Store.Account a = newAccount("88.50");
        // Trades alternate by parity: even i are balance payments with a negative amount, and odd
        // i are refunds with a positive one, so trade 12 is "-12.00" and trade 1 is "+1.00". The
        // day of month is 10 + i, which keeps it two digits and in the order of i.
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("trade_id", backend.store.nextId());
            t.put("patient_id", a.patientId);
            t.put("trade_name", "交易" + i);
            t.put("trade_type", i % 2 == 0 ? "余额支付" : "退款");
            t.put("trade_date", "2026-01-" + (10 + i) + " 10:00");
            t.put("trade_money", (i % 2 == 0 ? "-" : "+") + i + ".00");
            backend.store.table("trades").add(t);
        }
        MainActivity main = start(a);
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.rl_account_balance);
        AccountBalanceFragment wallet = follow(main, AccountBalanceFragment.class);
        waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_account_balance)).length() > 0);
        assertEquals("88.50", ((TextView) wallet.findViewById(R.id.tv_account_balance)).getText().toString());

        PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.lv_account_detail);
        ListView lv = list.getRefreshableView();
        int headers = lv.getHeaderViewsCount();
        // The adapter count includes the pull-to-refresh list's header and footer views, so both
        // are subtracted. Ten rows out of twelve trades means the first request returns a page of
        // ten.
        assertEquals(10, lv.getAdapter().getCount() - headers - lv.getFooterViewsCount());
        String shown = texts(wallet);
        // 交易12 is on the first page and 交易2 is not, which shows the list runs downward from the
        // newest index. The check for 交易2 carries a trailing newline so that 交易12, which begins
        // with the same characters, cannot match it.
        assertTrue(shown, shown.contains("交易12") && shown.contains("-12.00") && !shown.contains("交易2\n"));

        pullUp(list);
        // The pull-up appends the remaining two trades, so the data row count goes from 10 to 12.
        waitFor(() -> lv.getAdapter().getCount() - headers - lv.getFooterViewsCount() == 12);
        // The last data row sits just before the footer views and must hold the oldest trade, 交易1.
        assertEquals("交易1", tradeName(lv, lv.getAdapter().getCount() - 1 - lv.getFooterViewsCount()));

        // The pause lets the second page finish loading. The third pull-up then finds nothing left
        // and shows the no_more_record string as a toast.
        settle(300);
        pullUp(list);
        settle(1000);
        assertEquals(wallet.getString(R.string.no_more_record), toast());
    }

    @Test
    public void aPullUpAfterAFailedFirstLoadShowsTheBalanceAndFirstPage() throws IOException {
        Store.Account a = newAccount("88.50");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("trade_id", backend.store.nextId());
        t.put("patient_id", a.patientId);
        t.put("trade_name", "充值");
        t.put("trade_type", "退款");
        t.put("trade_date", "2026-01-10 10:00");
        t.put("trade_money", "+88.50");
        backend.store.table("trades").add(t);
        MainActivity main = start(a);
        // The balance endpoint is refused before the wallet opens, so the first load ends in the
        // generic busy toast and the balance field stays empty.
        refuse("api/patient/patientcenter/getAccountBalance");
        tap(main, R.id.rl_tabbar_item5);
        tap(main, R.id.rl_account_balance);
        AccountBalanceFragment wallet = follow(main, AccountBalanceFragment.class);
        settle(1000);
        assertEquals("系统繁忙，请稍后再试", toast());

        // Once the endpoint answers again, a single pull-up must reload the balance as well as the
        // first page, because the balance was never filled.
        answerAgain();
        pullUp((PullToRefreshListView) wallet.findViewById(R.id.lv_account_detail));
        settle(1000);
        assertEquals("88.50", ((TextView) wallet.findViewById(R.id.tv_account_balance)).getText().toString());
        assertTrue(texts(wallet), texts(wallet).contains("充值"));
    }

    /**
     * Reads the trade name from the data item at an adapter position, headers included, so callers
     * pass an adapter position rather than a data index.
     */
    private static String tradeName(ListView lv, int position) {
        Object item = lv.getItemAtPosition(position);
        return ((com.syrarel.xinzan.patient.responsedto.AccountBalanceResponseDto.Trade) item).getTradeName();
    }
}
