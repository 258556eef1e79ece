// Stand-in for the Egame SMS pay SDK (stubs/): its result listener.
package cn.egame.terminal.smspay;

public interface EgamePayListener {
	void paySuccess(String alias);

	void payFailed(String alias, int errorCode);
}
