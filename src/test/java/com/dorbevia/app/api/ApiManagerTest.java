package com.dorbevia.app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorbevia.app.AppTestBase;
import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.MyApp;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.model.LoginDataModel;
import com.dorbevia.app.model.SimpleModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.network.FileService;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ApiManagerTest extends AppTestBase {

    @Test
    public void loginThenMe() {
        register("13800000001", "secret");
        Result login = new Result();
        ApiManager.login(login, "13800000001", "secret");
        LoginDataModel token = (LoginDataModel) login.await().data;
        BaseUtil.user = new UserModel();
        BaseUtil.user.setAccess_token(token.getAccess_token());

        Result me = new Result();
        ApiManager.me(me);
        UserModel.DataBean user = ((UserModel) me.await().data).getData();
        assertEquals("小明", user.getName());
        assertEquals("第一中学", user.getSchool().getName());
        assertFalse(user.isVip());
    }

    @Test
    public void registerNeedsTheCodeTheServerSent() {
        Result sent = new Result();
        ApiManager.sendRegisterCode(sent, "13800000002");
        sent.await();
        Result wrong = new Result();
        ApiManager.register(wrong, 1, 1, 1, 1, "小红", "13800000002", "000000".equals(server.lastCode("13800000002")) ? "111111" : "000000", "secret");
        assertEquals("验证码错误", wrong.await().error);

        Result ok = new Result();
        ApiManager.register(ok, 1, 1, 1, 1, "小红", "13800000002", server.lastCode("13800000002"), "secret");
        assertNotNull(((LoginDataModel) ok.await().data).getAccess_token());
    }

    @Test
    public void wrongPasswordGivesTheServerMessage() {
        register("13800000003", "secret");
        Result login = new Result();
        ApiManager.login(login, "13800000003", "wrong!");
        assertEquals("手机号或密码错误", login.await().error);
        assertNull(login.data);
    }

    @Test
    public void gradeList() {
        Result grades = new Result();
        ApiManager.getGradeList(grades, 1);
        List<SimpleModel> list = (ArrayList<SimpleModel>) grades.await().data;
        assertEquals(2, list.size());
        assertEquals("初二", list.get(1).getName());
    }

    @Test
    public void uploadedMapIsListedAndDownloads() throws Exception {
        loginNewUser("13800000004");
        File file = new File(MyApp.context.getCacheDir(), "map.owant");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        Map<String, String> params = new HashMap<>();
        params.put("name", "细胞结构");
        params.put("cate_id", "4");
        params.put("grade_id", "1");
        params.put("class_id", "1");
        String[] reply = new String[1];
        FileService fileService = new FileService(MyApp.context, ApiPath.getBaseUrl(MyApp.context));
        fileService.uploadSingleFile(new DisposableObserver<String>() {
            public void onNext(String s) {
                reply[0] = s;
            }

            public void onError(Throwable e) {
                reply[0] = e.toString();
            }

            public void onComplete() {
            }
        }, ApiPath.UPLOAD_MAPS, null, params, "file", file);
        await(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("\"code\":0"));

        Result mine = new Result();
        ApiManager.getMineMindMapList(mine, "", "图解理综", 0, 0, 1, 30);
        List<MindMapModel> maps = (ArrayList<MindMapModel>) mine.await().data;
        assertEquals(1, maps.size());
        assertEquals("细胞结构", maps.get(0).getName());
        assertTrue(maps.get(0).getServerId() > 0);

        File copy = new File(MyApp.context.getCacheDir(), "copy.owant");
        assertTrue(fileService.downloadFileWithFixedUrl(copy, maps.get(0).getNetUrl()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
    }
}
