package com.fx.userinfomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.fx.userinfomodule.entity.HeartBeatEntity;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.view.AccountActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The heartbeat of a signed-in account, and the user-center link, through SsoPresenter. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoRepositoryTest extends SsoStandIn {
    private final List<Object> answers = new ArrayList<>();

    /**
     * Errors are stored as their message strings, so a later cast to HeartBeatEntity fails the
     * test on an error answer.
     */
    private final UserInfoRepository.RequestCallback<Object> callback = new UserInfoRepository.RequestCallback<Object>() {
        @Override
        public void onSuccess(Object answer) {
            answers.add(answer);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            answers.add(errorMessage);
        }
    };

    private AccountActivity logIn() throws Exception {
        server.addAccount("13800000009", "secret-123", "读者");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.ck_protocol)).setChecked(true);
        activity.findViewById(R.id.bt_mobile_email).performClick();
        type(activity, R.id.et_account, "13800000009");
        type(activity, R.id.et_pwd, "secret-123");
        page(activity, R.id.bt_login).performClick();
        // The activity finishes only after a successful login.
        await(activity::isFinishing);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private void heartbeat(UserInfoEntity user) throws Exception {
        // Waits for exactly one answer more than before the call, so answers.get(n) is the n-th
        // call's reply.
        int before = answers.size();
        UserInfoRepository.getInstance().submitHeartBeat(user, (UserInfoRepository.RequestCallback) callback);
        await(() -> answers.size() > before);
    }

    @Test
    public void heartbeatTellsWhenTheAccountSignedInElsewhere() throws Exception {
        // The session the login just saved, read back from the preferences.
        UserInfoEntity user = AccountSession.getInstance().loadUserInfo(logIn()).userInfoEntity;

        heartbeat(user);
        assertFalse(((HeartBeatEntity) answers.get(0)).signOut);

        server.signInElsewhere(user.userId, "another-phone");
        heartbeat(user);
        assertTrue(((HeartBeatEntity) answers.get(1)).signOut);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void userCenterLinkCarriesATicket() throws Exception {
        AccountActivity activity = logIn();
        // The third argument is passed as null; the callback gets the finished link.
        UserInfoRepository.getInstance().requestLogin(activity, "http://vip.userportal.example/userCenter", null,
                (UserInfoRepository.RequestCallback) callback);
        await(() -> !answers.isEmpty());
        // The link must be the given URL plus a ticket parameter starting with ST-. The message
        // shows the actual answer.
        assertTrue(answers.get(0).toString(), answers.get(0).toString().matches("http://vip\\.userportal\\.example/userCenter\\?ticket=ST-.+"));
    }
}
