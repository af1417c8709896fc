// Stand-in for the callback of an SDK's small HTTP helper (log tag "RealRequest"), which no
// registry serves: the two calls common.NullChecks.postJson makes.
package common;

import net.RequestError;

public interface RequestCallback {

    void onSuccess(String body);

    void onFailure(RequestError error);
}
