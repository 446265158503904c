/*
 * Offers two static methods with empty bodies, so calling either has no effect.
 */
package util;

import android.content.Context;

public class BuglyUtil {

    public static final void init(Context context){
    }

    public static final void checkupdate(){
    }
}
