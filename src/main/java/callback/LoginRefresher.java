package callback;

/** Host of the login fragments: goes on with the login once the terms of use are accepted. */
public interface LoginRefresher {
    void refreshLoginFragment();
}
