// Plain stand-in for the host's net.neoforged.neoforge.common.data.LanguageProvider.
package net.neoforged.neoforge.common.data;

public class LanguageProvider {
}
