/*
 * Eager singleton with no state of its own. Each getOpenId call asks the user service for the
 * current WeChat login, so the result follows sign-in and sign-out without any caching.
 */
package unnamed;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;

/**
 * The signed-in user, as the user service holds it.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    /** The WeChat open id the user authorised, or null when no user is signed in. */
    public String getOpenId() {
        WxUserLoginResult user = ModuleService.getService(IUserService.class).getWxUserInfo();
        return user != null ? user.getOpenId() : null;
    }
}
