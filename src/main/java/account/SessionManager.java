/*
 * Keeps the signed-in user's session as a lazily created, process-wide singleton that mirrors a
 * stored Session record. The constructor fills its fields from the first stored Session. setUser,
 * setSession, authenticate and logout each change the fields and then write all of them back
 * through saveSession. A normal login is setUser followed by authenticate, because setUser always
 * leaves the session unauthenticated.
 */
package account;

import com.calnerio.checkmob.database.pojo.Session;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import io.intercom.android.sdk.Intercom;

import java.util.List;

public class SessionManager {

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built instance once
     * ensureInstance has assigned it.
     */
    private static volatile SessionManager instance;

    private long clientId;
    private long userId;
    private boolean authenticated;
    private boolean remembered;
    private String name;
    private String email;
    private String token;
    private String login;

    /**
     * Reads only the first stored Session. With no rows, every field keeps its default: ids are 0,
     * flags are false and strings are null.
     */
    private SessionManager() {
        List<Session> list = CheckmobApplication.getSessionDao().list();

        if (list.isEmpty()) return;

        Session session = list.get(0);

        remembered = session.isLembrar();
        authenticated = session.isAutenticado();
        login = session.getLogin();
        email = session.getEmail();
        name = session.getNome();
        token = session.getToken();
        clientId = session.getIdClienteCinq();
        userId = session.getIdUsuario();
    }

    public static SessionManager getInstance() {
        // Fast path with no locking. ensureInstance checks again under the class lock, so only one
        // instance is ever built.
        if (instance == null) {
            ensureInstance();
        }

        return instance;
    }

    synchronized private static void ensureInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
    }

    /**
     * Builds a new Session from all eight fields and passes it to createOrUpdate. Nothing from the
     * previously stored record is merged in.
     */
    private void saveSession() {
        Session session = new Session();
        session.setIdClienteCinq(clientId);
        session.setIdUsuario(userId);
        session.setEmail(email);
        session.setNome(name);
        session.setToken(token);
        session.setLogin(login);

        session.setAutenticado(authenticated);
        session.setLembrar(remembered);

        CheckmobApplication.getSessionDao().createOrUpdate(session);
    }

    public void authenticate() {
        this.authenticated = true;

        saveSession();
    }

    /**
     * Stores the user's details but marks the session unauthenticated, so authenticate must be
     * called afterwards to set the flag and save again.
     */
    public void setUser(Usuario user, boolean remember) {
        this.remembered = remember;
        this.authenticated = false;

        this.login = user.getLogin();
        this.email = user.getEmail();
        this.name = user.getNome();
        this.token = user.getToken();
        this.clientId = user.getIdClienteCinq();
        this.userId = user.getId();

        saveSession();
    }

    public void setSession(Session session) {
        this.remembered = session.isLembrar();
        this.authenticated = session.isAutenticado();
        this.login = session.getLogin();
        this.email = session.getEmail();
        this.name = session.getNome();
        this.token = session.getToken();
        this.clientId = session.getIdClienteCinq();
        this.userId = session.getIdUsuario();

        saveSession();
    }

    public String getEmail() { return email;}

    public long getClientId() {
        return clientId;
    }

    public long getUserId() {
        return userId;
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isRemembered() {
        return remembered;
    }

    /**
     * Clears the flag and deletes the app client row for the current client id. A failed delete is
     * only printed, and the session is still saved and the Intercom user logged out.
     */
    public void logout() {
        this.authenticated = false;

        try {
            CheckmobApplication.getAppClienteDao().deleteById(SessionManager.getInstance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveSession();
        Intercom.client().logout();
    }

}
