/*
 * Pluggable remote lookup that turns a code identification request into a remote identification
 * result.
 */
package sdk.code.spi;

import sdk.code.model.remote.route.RemoteIdentifyCodeResult;
import sdk.code.model.request.RemoteIdentifyCodeRequest;

public interface RemoteIdentifySpi {

    /**
     * 识别码
     *
     * @param request
     * @return
     */
    RemoteIdentifyCodeResult identifyCode(RemoteIdentifyCodeRequest request);
}
