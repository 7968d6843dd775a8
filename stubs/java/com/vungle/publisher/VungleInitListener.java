// Stand-in for the Vungle SDK: init callbacks.
package com.vungle.publisher;

public interface VungleInitListener {
	void onSuccess();
	void onFailure(Throwable e);
}
