// Stand-in for the UC SDK's exception for a float button shown before it was created.
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {

	private static final long serialVersionUID = 1L;
}
