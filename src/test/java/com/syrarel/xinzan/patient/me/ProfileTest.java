/*
 * Drives the profile screens from start to finish. centre() starts the app for a prepared account
 * and walks from the me tab to the user centre. Each test then opens the user info screen from the
 * centre's detail row. One test saves a nickname and two avatars, one from the camera and one from
 * the gallery, and checks the backend account, the uploaded image and the logged-in user. The
 * other test checks that an empty nickname and an over-long one leave the account unchanged.
 */
package com.syrarel.xinzan.patient.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.syrarel.xinzan.patient.R;
import com.syrarel.xinzan.patient.dto.PatientLoginUserDto;
import com.syrarel.xinzan.patient.ui.MainActivity;
import com.syrarel.xinzan.patient.ui.UserCenterDetailFragment;
import com.syrarel.xinzan.patient.ui.UserInfoFragment;

import org.junit.Test;

import standin.backend.Store;

/** Editing the profile (5011): the nickname through its dialog, the avatar through the camera or gallery and the cropper. */
public class ProfileTest extends MeTestBase {

    /**
     * The info screen can only be reached through this centre. The returned centre is also the
     * screen that backTo returns to at the end of each test.
     */
    private static UserCenterDetailFragment centre(Store.Account a) {
        MainActivity main = start(a);
        meTab(main);
        tap(main, R.id.rl_user_center);
        return open(main, UserCenterDetailFragment.class);
    }

    /** Types the nickname into the dialog that the nickname row opens (with the current one) and saves it. */
    private static void saveNickname(UserInfoFragment info, String name) {
        // The nickname row opens the dialog with its field already filled. If that text differs
        // from the nickname the row shows, the test fails here, before any text is typed.
        tap(info, R.id.rl_nick_name);
        TextView field = (TextView) dialog(info).getDialog().findViewById(R.id.et_nick_name);
        assertEquals(text(info, R.id.tv_nick_name), field.getText().toString());
        field.setText(name);
        tapDialog(info, R.id.btn_save);
    }

    @Test
    public void nicknameAndCroppedAvatarAreSavedAndShownAgain() throws Exception {
        Store.Account a = newAccount();
        a.name = "小王";
        UserCenterDetailFragment centre = centre(a);
        tap(centre, R.id.rl_user_center_detail);
        UserInfoFragment info = open(centre, UserInfoFragment.class);
        assertEquals("小王", text(info, R.id.tv_nick_name));
        assertEquals(a.phone, text(info, R.id.tv_mobile));

        saveNickname(info, "王小明");
        // The account only changes once the backend has served the save request, so the test polls
        // for it before it checks the row.
        waitFor(() -> "王小明".equals(a.name));
        assertEquals("王小明", text(info, R.id.tv_nick_name));

        // The cropper must be installed before the head picture row is tapped, so that the photo
        // picked next goes through it.
        installCropper();
        tap(info, R.id.rl_head_pic);
        photo(info, true);
        waitFor(() -> !a.headPic.isEmpty());
        byte[] stored = backend.store.file(a.headPic);
        // The uploaded bytes are decoded back into a bitmap so that the test can check the image
        // width, which must be 30 pixels.
        Bitmap avatar = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(30, avatar.getWidth());
        // The logged-in user's avatar is kept apart from the backend, so it is polled until it
        // holds the stored path.
        waitFor(() -> a.headPic.equals(PatientLoginUserDto.i().getAvatar()));

        // a second one from the gallery
        String first = a.headPic;
        tap(info, R.id.rl_head_pic);
        photo(info, false);
        // Comparing against first makes sure that the gallery upload produced a new path, and not
        // that the camera picture is still in place.
        waitFor(() -> !first.equals(a.headPic) && a.headPic.equals(PatientLoginUserDto.i().getAvatar()));

        info.finish();
        backTo(centre);
        // The centre shows the nickname and the phone on consecutive lines, so the new name must
        // be followed directly by the phone.
        assertTrue(texts(centre), texts(centre).contains("王小明\n" + a.phone));
    }

    @Test
    public void emptyOrTooLongNicknameIsNotStored() {
        Store.Account a = newAccount();
        a.name = "老李";
        UserCenterDetailFragment centre = centre(a);
        tap(centre, R.id.rl_user_center_detail);
        UserInfoFragment info = open(centre, UserInfoFragment.class);
        saveNickname(info, "");
        // The name here is 21 characters long, after an empty one. Neither of them may reach the
        // backend.
        saveNickname(info, "一二三四五六七八九十一二三四五六七八九十一");
        // A rejected save gives no signal, so the test waits a fixed second before it checks that
        // the account still has its name.
        settle(1000);
        assertEquals("老李", a.name);

        // back on the personal centre the server's nickname is shown again
        info.finish();
        backTo(centre);
        assertTrue(texts(centre), texts(centre).contains("老李\n"));
    }
}
