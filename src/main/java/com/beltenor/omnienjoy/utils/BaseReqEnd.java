/*
 * Routes each finished request to a handler found by reflection, so a request named getAdList
 * reaches the subclass's public do_getAdList(Msg).
 */
package com.beltenor.omnienjoy.utils;

import com.beltenor.omnienjoy.net.Gen;
import com.beltenor.omnienjoy.net.Msg;
import com.beltenor.omnienjoy.net.ReqEnd;

abstract public class BaseReqEnd implements ReqEnd {

    @Override
    public void onEnd(String name, Msg m) {
        if (m == null) return;
        String fname = "do_" + name;
        Gen.er(fname);
        try {
            // getMethod finds only public methods; a missing handler, or an exception thrown
            // inside one, goes to Gen.er instead of the caller.
            java.lang.reflect.Method mt = getClass().getMethod(fname, Msg.class);
            mt.invoke(this, m);
        } catch (NoSuchMethodException e) {
            Gen.er(e);
        } catch (Exception e) {
            Gen.er(e);
        }

    }
}
