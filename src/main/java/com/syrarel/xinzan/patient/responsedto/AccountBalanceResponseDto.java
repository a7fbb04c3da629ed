/*
 * Holds the account-balance payload that Gson builds from a server reply: a balance string plus a
 * list of Trade entries, each with a name, type, date and amount as text. Callers pass getType()
 * to Gson so the outer ResponseDto wrapper is parsed with this class as its type argument, then
 * read the values through the camelCase accessors.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class AccountBalanceResponseDto {
    private String account_balance;
    /**
     * Left null, not empty, when the reply has no trade_list key.
     */
    private List<Trade> trade_list;

    /**
     * An anonymous TypeToken subclass keeps the full generic type
     * ResponseDto<AccountBalanceResponseDto>, which a plain class literal would lose to erasure.
     */
    public static Type getType() {
        return new TypeToken<ResponseDto<AccountBalanceResponseDto>>() {
        }.getType();
    }

    public String getAccountBalance() {
        return account_balance;
    }

    public void setAccountBalance(String account_balance) {
        this.account_balance = account_balance;
    }

    public List<Trade> getTradeList() {
        return trade_list;
    }

    public void setTradeList(List<Trade> trade_list) {
        this.trade_list = trade_list;
    }

    public static class Trade {
        private String trade_name;
        private String trade_type;
        private String trade_date;
        private String trade_money;


        public String getTradeName() {
            return trade_name;
        }

        public void setTradeName(String trade_name) {
            this.trade_name = trade_name;
        }

        public String getTradeType() {
            return trade_type;
        }

        public void setTradeType(String trade_type) {
            this.trade_type = trade_type;
        }

        public String getTradeDate() {
            return trade_date;
        }

        public void setTradeDate(String trade_date) {
            this.trade_date = trade_date;
        }

        public String getTradeMoney() {
            return trade_money;
        }

        public void setTradeMoney(String trade_money) {
            this.trade_money = trade_money;
        }
    }
}
