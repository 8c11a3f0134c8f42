// Stand-in for Supersonic's error: the local ad network never fails, so it carries nothing.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
}
