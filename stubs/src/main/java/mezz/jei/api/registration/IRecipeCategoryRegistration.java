// Plain stand-in for the host's mezz.jei.api.registration.IRecipeCategoryRegistration.
package mezz.jei.api.registration;

public class IRecipeCategoryRegistration {
}
