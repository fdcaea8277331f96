/*
 * Reads one MoneyBean from a POST response, always copying err and err_type and taking data from
 * the response only when err_type is "0". An empty body, or a missing err or err_type key, or a
 * missing data key on success, gives null.
 */
package com.britevio.engine.engineimp;

import com.example.zqjar.net.HttpClientUtil;
import com.britevio.bean.MoneyBean;
import com.britevio.engine.OCSCFGetMoneyEngin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OCSCFGetMoneyEnginImpl implements OCSCFGetMoneyEngin {
    @Override
    public MoneyBean getOCSCFGetMoney(String URL, Map<String, String> mapInfo) {
        HttpClientUtil util = new HttpClientUtil();
        String login = util.sendPostPhp(URL, mapInfo);
        List<MoneyBean> Infors = new ArrayList<MoneyBean>();
        JSONObject jsonObject = null;
        if (StringUtils.isNotEmpty(login)) {
            try {
                jsonObject = new JSONObject(login);
                String err = jsonObject.getString("err");
                String err_type = jsonObject.getString("err_type");
                // On a non-zero err_type, data stays "0", so a failed call and a zero value look
                // the same in data and callers must check err_type first.
                String data = "0";
                if (err_type.equals("0")) {
                    data = jsonObject.getString("data");
                }
                MoneyBean bean = new MoneyBean();
                bean.setErr(err);
                bean.setErr_type(err_type);
                bean.setData(data);
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
