// Plain stand-in for the host's guideme.Guide.
package guideme;

public class Guide {
}
