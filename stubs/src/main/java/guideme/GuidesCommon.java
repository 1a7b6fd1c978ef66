// Plain stand-in for the host's guideme.GuidesCommon.
package guideme;

public class GuidesCommon {
}
