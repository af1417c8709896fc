/*
 * Listener passed to the MSA OAID provider's request; it declares no members of its own.
 */
package device.oaid;

import oaidsdk.MsaOaidProvider;

public final class MsaOaidCallback implements MsaOaidProvider.MsaOaidListener {
}
