/*
 * Carries the full SmallAccount type so that Gson can parse account JSON into that class.
 */
package app.game;

import com.google.gson.reflect.TypeToken;
import com.raltelin.shahe.model.SmallAccount;

public final class SmallAccountTypeToken extends TypeToken<SmallAccount> {
}
