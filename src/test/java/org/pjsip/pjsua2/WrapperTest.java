/*
 * Checks the RegProgressParam and UserDataWrap wrappers against the pjsua2JNI stub, which keeps
 * each native object as a map of fields and throws on a second free, so any double free fails the
 * test.
 */
package org.pjsip.pjsua2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WrapperTest {

    @Test
    public void regProgressParamKeepsItsValues() {
        RegProgressParam param = new RegProgressParam();
        param.setIsRegister(true);
        param.setCode(200);
        assertTrue(param.getIsRegister());
        assertEquals(200, param.getCode());
        param.delete();
    }

    @Test
    public void userDataWrapKeepsItsUserData() {
        UserDataWrap wrap = new UserDataWrap();
        wrap.setUserData("account-1");
        assertEquals("account-1", wrap.getUserData());
        wrap.delete();
    }

    @Test
    public void deleteFreesOnceAndOnlyWhatTheWrapperOwns() {
        RegProgressParam owner = new RegProgressParam();
        owner.setCode(401);
        // Built on the same pointer with false, this wrapper does not own the object, so its
        // delete leaves the owner's code 401 intact.
        new RegProgressParam(RegProgressParam.getCPtr(owner), false).delete();
        assertEquals(401, owner.getCode());
        owner.delete();
        // A repeated delete or a finalize after the first free must not free again, or the stub
        // would throw.
        owner.delete();
        owner.finalize();

        UserDataWrap wrap = new UserDataWrap();
        new UserDataWrap(UserDataWrap.getCPtr(wrap), false).finalize();
        wrap.setUserData("kept");
        assertEquals("kept", wrap.getUserData());
        wrap.delete();
        wrap.delete();
    }
}
