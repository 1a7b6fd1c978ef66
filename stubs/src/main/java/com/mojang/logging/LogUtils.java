// Plain stand-in for the host's com.mojang.logging.LogUtils.
package com.mojang.logging;

public class LogUtils {
}
