// Plain stand-in for the host's mezz.jei.api.registration.IRecipeRegistration.
package mezz.jei.api.registration;

public class IRecipeRegistration {
}
