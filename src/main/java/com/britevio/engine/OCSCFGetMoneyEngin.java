/*
 * Contract for a request that returns a single money bean carrying an error status.
 */
package com.britevio.engine;

import com.britevio.bean.MoneyBean;

import java.util.Map;

public interface OCSCFGetMoneyEngin {
    MoneyBean getOCSCFGetMoney(String URL, Map<String, String> mapInfo);
}
