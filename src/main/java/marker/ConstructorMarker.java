package marker;

/**
 * Marks a constructor as a separate overload; never instantiated, callers pass null.
 */
public final class ConstructorMarker {
}
