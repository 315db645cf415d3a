package com.mivenia.http.request.base;

import com.mivenia.myproject.app.LoginUtil;
import com.mivenia.myproject.ui.datastructure.User;

/**
 * Fields every request sends: the signed-in user's ID and token. Gson writes the fields, so their
 * names are the JSON keys, and a null field (no user yet) is left out of the body.
 */
public class ReqCommon {

    private String userID;
    private String userToken;

    /**
     * Takes the ID and token of the current user, when there is one.
     */
    public ReqCommon() {
        // Read once, at construction. A request built before login carries no ID or token unless
        // the setters below fill them in later.
        User user = LoginUtil.CurrentUser();
        if (user != null) {
            userID = user.info.getUserID();
            userToken = user.info.getUserToken();
        }
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
