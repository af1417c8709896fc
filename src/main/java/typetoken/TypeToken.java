/*
 * Captures a generic type, either from the type argument of a direct anonymous subclass or from a
 * Type passed in, canonicalized through Gson's $Gson$Types. The raw class and the hash are
 * computed once at construction; equals compares types structurally and hashCode returns the
 * stored hash.
 */
package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
   public final Class<? super T> rawType;
   public final Type type;
   public final int typeHash;

   public TypeToken() {
      Type genericSuperclass = this.getClass().getGenericSuperclass();
      if (genericSuperclass instanceof ParameterizedType) {
         ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
         // Only a direct subclass passes: new TypeToken<List<String>>() {} has superclass
         // TypeToken<List<String>>, which gives type List<String> and rawType List.
         if (parameterizedType.getRawType() == TypeToken.class) {
            Type canonical = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
            this.type = canonical;
            this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonical);
            this.typeHash = this.type.hashCode();
            return;
         }
      } else if (genericSuperclass == TypeToken.class) {
         // A raw subclass, whose superclass is plain TypeToken, gets the type-argument message;
         // every other failing case, such as a subclass of a subclass, gets the direct-subclass
         // message.
         throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
      }
      throw new IllegalStateException("Must only create direct subclasses of TypeToken");
   }

   public TypeToken(Type type) {
      // A null type fails here with NullPointerException before canonicalize is called.
      Objects.requireNonNull(type);
      this.type = $Gson$Types.canonicalize((Type)type);
      this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
      this.typeHash = this.type.hashCode();
   }

   /**
    * Equality goes through $Gson$Types.equals rather than Type.equals, so tokens built from different Type
    * implementations can still match.
    */
   @Override
   public final boolean equals(Object other) {
      return other instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken<?>)other).type);
   }

   @Override
   public final int hashCode() {
      return this.typeHash;
   }

   @Override
   public final String toString() {
      return $Gson$Types.typeToString(this.type);
   }
}
