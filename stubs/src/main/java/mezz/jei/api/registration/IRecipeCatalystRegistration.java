// Plain stand-in for the host's mezz.jei.api.registration.IRecipeCatalystRegistration.
package mezz.jei.api.registration;

public class IRecipeCatalystRegistration {
}
