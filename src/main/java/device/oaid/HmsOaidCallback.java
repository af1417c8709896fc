/*
 * Listener passed to the HMS OAID provider's request; it declares no members of its own.
 */
package device.oaid;

import oaidsdk.HmsOaidProvider;

public final class HmsOaidCallback implements HmsOaidProvider.HmsOaidListener {
}
