/*
 * Stand-in for the app's backend (the "core" and "framework" web APIs behind R.string.coreApi / frameworkApi and the
 * OAuth "token" endpoint), which cannot be had. Written from the app's own calls: the Retrofit interfaces in
 * network/interfaces, the parameter classes in network/parameters and the parsers of the replies (SyncHelper,
 * UsuarioDeserealizer, AppClienteDeserealizer, SincronizacaoHandler, LargeDataSync, CognitoLogin, SsoDomainLinker ...).
 * It does the work itself from the data file server-data.json (one account): checks passwords, issues and checks
 * tokens, filters and pages stored rows, stores what is posted. Listens on 127.0.0.1 only; not part of the app.
 * Also stands in for the outside postcode service ViaCEP (ws/{CEP}/json/), from the data file's short address list.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

public final class BackendServer {

    /** Paged list routes (POST, body {NumberOfRows, NumberOfRowsSkipped, Columns, DataAtualizacao, filters}) -> collection. */
    private static final Map<String, String> LISTS = new HashMap<>();
    static {
        String[] t = {"Grupo/List", "grupos", "Segmento/List", "segmentos", "Cliente/List", "clientes",
                "Pessoa/List", "pessoas", "Questionario/List", "questionarios", "Questionario/ListMobile", "questionarios",
                "SecaoQuestionario/List", "secoesQuestionario", "Questao/List", "questoes", "ItemQuestao/ListMobile", "itensQuestao",
                "Documento/List", "documentos", "QuestionarioVinculado/List", "questionariosVinculados",
                "Objetivo/List", "objetivos", "Produto/List", "produtos", "TipoServico/List", "tiposServico",
                "OrdemServico/List", "ordensServico", "UsuarioGrupo/List", "usuarioGrupos", "SegmentoGrupo/List", "segmentoGrupos",
                "SegmentoUsuario/List", "segmentoUsuarios", "GrupoCampo/List", "gruposCampo", "SegmentoClientes/List", "segmentoClientes",
                "PessoaCliente/List", "pessoaClientes", "ClienteCampo/List", "clienteCampos", "PessoaCampo/List", "pessoaCampos",
                "QuestionarioGrupo/List", "questionarioGrupos", "QuestionarioSegmento/List", "questionarioSegmentos",
                "DocumentoQuestionario/List", "documentoQuestionarios", "OrdemServicoUsuario/List", "ordemServicoUsuarios",
                "OrdemServicoQuestionario/List", "ordemServicoQuestionarios", "Usuario/List", "usuarios",
                "Servico/ListStatusServico", "servicos",
                "Sincronizacao/Cliente", "clientes", "Sincronizacao/ClienteCampo", "clienteCampos",
                "Sincronizacao/Pessoa", "pessoas", "Sincronizacao/PessoaCampo", "pessoaCampos"};
        for (int i = 0; i < t.length; i += 2) LISTS.put(t[i].toLowerCase(), t[i + 1]);
    }
    /** Body keys that page or sort, or whose meaning the calls do not show; never used as row filters. */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "numberofrows", "numberofrowsskipped", "columns", "dataatualizacao", "segmentopadrao", "edicaocorpobloqueada"));
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    /** The page WebViewFragment watches for; the SSO "login page" of this stand-in is this redirect itself. */
    static final String SSO_REDIRECT = "https://app.vendor.example/Account/Login?code=";

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Long> tokens = new HashMap<>();    // access_token -> user id
    private final Map<String, Long> ssoCodes = new HashMap<>();  // issued SSO code -> user id
    private final List<String> requests = new ArrayList<>();
    /** The shape of each collection's rows (and of the nested addresses): the data file's first row. */
    private final Map<String, JsonObject> models = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();   // the parsers read null keys with getString

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : data.entrySet())
            if (e.getValue().isJsonArray() && e.getValue().getAsJsonArray().size() > 0 && e.getValue().getAsJsonArray().get(0).isJsonObject())
                models.put(e.getKey(), e.getValue().getAsJsonArray().get(0).getAsJsonObject().deepCopy());
        models.put("endereco", models.get("clientes").getAsJsonArray("endereco").get(0).getAsJsonObject());
        models.put("enderecoPessoa", models.get("pessoas").getAsJsonArray("enderecoPessoa").get(0).getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The app's custom API URL; its last 4 characters ("api/") are cut to reach "token". */
    public String apiUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() { http.stop(0); }

    // ---- accessors for tests ----

    /** The whole stored data (settings objects and collections), live. */
    public synchronized JsonObject data() { return data; }

    /** A stored collection, live (rows may be changed in place; call touch() to mark a change). */
    public synchronized JsonArray collection(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The row with this id in the collection, or null. */
    public synchronized JsonObject row(String collection, long id) {
        for (JsonElement e : collection(collection)) if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    /** Marks the row changed now (dataAtualizacao, or dataAlteracao where the row has that), for incremental syncs. */
    public synchronized JsonObject touch(String collection, long id) {
        JsonObject r = row(collection, id);
        r.addProperty(r.has("dataAlteracao") ? "dataAlteracao" : "dataAtualizacao", now());
        return r;
    }

    /** Refuses every token issued so far, as when the sessions expire on the server. */
    public synchronized void revokeTokens() { tokens.clear(); }

    /** "VERB path" of every request received, in order. */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening; custom API URL: " + s.apiUrl());
    }

    // ---- HTTP ----

    private static final class Reply {
        final int code; final JsonElement body;
        Reply(int code, JsonElement body) { this.code = code; this.body = body; }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/(api/)?", "");
            requests.add(ex.getRequestMethod() + " " + path);
            if (path.startsWith("upload/")) { file(ex, path); return; }   // public files (the company logo), no token
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) { q.putAll(parseForm(raw)); raw = ""; }
            JsonElement body = raw.isBlank() ? new JsonObject() : JsonParser.parseString(raw);
            r = route(ex.getRequestMethod(), path.toLowerCase(), q, body, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (RuntimeException e) {
            r = new Reply(500, msg(0, String.valueOf(e)));
        }
        byte[] out = gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r.code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** A file shipped under the resources' upload/ folder, as the app's file host serves it; 404 when there is none. */
    private static void file(HttpExchange ex, String path) throws IOException {
        try (InputStream in = path.contains("..") ? null : BackendServer.class.getResourceAsStream("/" + path)) {
            byte[] out = in == null ? new byte[0] : in.readAllBytes();
            if (path.endsWith(".png")) ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        }
    }

    private Reply route(String verb, String p, Map<String, String> q, JsonElement body, String auth) {
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (p) {   // calls made before a token exists
            case "auth/login": return coreLogin(str(b, "login"), str(b, "password"));
            case "usuario/login": return frameworkLogin(b);
            case "token": return token(q.get("username"), q.get("password"), q.get("grant_type"));
            case "auth/linkssocognito": return linkSso(str(b, "domain"));
            case "auth/codecognito": return ssoCodes.containsKey(str(b, "code")) ? ok(new JsonPrimitive(true), "success")
                    : new Reply(400, error(4, "Código inválido"));
        }
        if (p.startsWith("ws/")) return viaCep(p);   // the postcode service (ViaCEP), public
        Long uid = auth == null ? null : tokens.get(auth.substring(auth.indexOf(' ') + 1));
        if (uid == null) return p.equals("usuario/checktokenapi") ? new Reply(403, msg(0, "Token inválido")) : new Reply(401, msg(0, "Não autorizado"));
        JsonObject user = row("usuarios", uid);
        long cinq = num(user, "idClienteCinq");

        String coll = LISTS.get(p);
        if (coll != null && verb.equals("POST")) return list(p, coll, body);
        switch (p) {
            case "usuario/loginmobile": return env(publicCopy(user));
            case "usuario/get": {   // read as a bare Usuario (Call<Usuario>, plain Gson); its token is the session's, sent on by the device check
                JsonObject u = publicCopy(row("usuarios", lng(q, "id")));
                if (u != null) u.addProperty("token", auth);
                return new Reply(200, u);
            }
            case "usuario/checktokenapi": return env(new JsonPrimitive(true));
            case "versao/getandroidversion": return env(data.get("versaoAndroid"));
            case "appcliente/getbyclientcinq": {
                JsonObject a = data.getAsJsonObject("appCliente");
                return num(a, "idClienteCinq") == lng(q, "idClienteCinq") ? env(a) : new Reply(200, msg(0, "Cliente não encontrado"));
            }
            case "perfil/getallbyusuario": {
                JsonObject u = row("usuarios", lng(q, "idUsuario"));
                return env(u == null ? new JsonArray() : where("perfis", "id", num(u, "idPerfil")));
            }
            case "clientecinq/getclientecinq": return env(data.get("clienteCinq"));
            case "campo/getbarcode": return new Reply(200, obj("total", collection("camposCodigoBarras").size()));
            case "horariousuario/listarhorariousuario": {
                JsonArray h = where("horariosUsuario", "idUsuario", lng(q, "idUsuario"));
                return h.size() == 0 ? new Reply(200, msg(0, "Horário não encontrado")) : env(h.get(0));
            }
            case "statusordemservico/getbycinqclient": return env(where("statusOrdemServico", "idClienteCinq", cinq));
            case "campo/getcustomfields": {
                JsonObject r = obj("total", collection("customLabels").size());
                r.add("data", collection("customLabels"));
                return new Reply(200, r);
            }
            case "campo/getclientefields": return env(collection("camposCliente"));
            case "campo/getpessoafields": return env(collection("camposPessoa"));
            case "usuario/verificadevice":
                return env(new JsonPrimitive(!collection("dispositivosRecusados").contains(new JsonPrimitive(String.valueOf(q.get("idDevice"))))));
            case "usuario/updateusuario": {
                JsonObject u = row("usuarios", num(b, "id"));
                if (u == null) return new Reply(200, msg(0, "Usuário não encontrado"));
                u.addProperty("nome", str(b, "nome"));
                return env(publicCopy(touch("usuarios", num(u, "id"))));
            }
            case "usuario/updateversaoapp":
                user.addProperty("versaoApp", q.get("versao"));
                user.addProperty("codigoVersaoApp", q.get("codigoVersaoApp"));
                return env(JsonNull.INSTANCE);
            case "usuario/changepassword": {
                if (!str(user, "login").equalsIgnoreCase(str(b, "login")) || !str(user, "senha").equals(str(b, "senhaAtual")))
                    return new Reply(200, msg(0, "Senha atual incorreta"));
                user.addProperty("senha", str(b, "novaSenha"));
                return env(JsonNull.INSTANCE);
            }
            case "cliente/getclientbyid": return env(row("clientes", lng(q, "id")));
            case "ordemservico/get": {   // read as the bare order (OrdemServicoSync, the push handler)
                JsonObject os = row("ordensServico", lng(q, "id"));
                return os == null ? new Reply(404, msg(0, "Ordem de serviço não encontrada")) : new Reply(200, os);
            }
            case "pessoacliente/getbyclientid": return env(where("pessoaClientes", "idCliente", lng(q, "idCliente")));
            // ---- uploads: stored in the collection, answered with the new id in the shape the caller reads ----
            case "cliente/post": case "cliente/put": return new Reply(200, store("clientes", b, p.endsWith("put"), "endereco", "clienteCampo", "segmentoClientes"));
            case "pessoa/post": case "pessoa/put": return new Reply(200, store("pessoas", b, p.endsWith("put"), "enderecoPessoa", "pessoaCampo"));
            case "pessoacliente/createforcliente": return env(link("idCliente", num(b, "idCliente"), "idPessoa", b.get("idsPessoas")));
            case "pessoacliente/createforpessoa": return env(link("idPessoa", num(b, "idPessoa"), "idCliente", b.get("idsClientes")));
            case "fotoscliente/postlist": return env(store("fotosCliente", b, false));
            case "servico/listhistorico": return history(list(p, "servicos", body));
            case "respostasquestionario/respostasquestionariohistorico": return new Reply(200, answers(lng(q, "idQuestionarioServico")));
            case "cliente/excluir": {
                JsonArray ids = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
                for (JsonElement id : ids) if (row("clientes", id.getAsLong()) == null) return new Reply(200, msg(0, "Cliente não encontrado: " + id));
                for (JsonElement id : ids) touch("clientes", id.getAsLong()).addProperty("excluido", true);
                return new Reply(200, msg(1, "OK"));
            }
            case "servico/insertservicechecklist": case "servico/insertserviceincompleto": return env(storeServico(b, uid));
            case "questionario/postquestionariorespondido": return env(store("questionariosRespondidos", b, false));
            case "respostasquestionario/postlist": return env(storeList("respostasQuestionario", body));
            case "respostasdocumentos/postlist": return env(storeList("respostasDocumentos", body));
            case "servico/getservicestatus": {   // the stored records of these ids, with their status
                JsonArray out = new JsonArray();
                for (JsonElement id : b.getAsJsonArray("ids")) if (row("servicos", id.getAsLong()) != null) out.add(publicCopy(row("servicos", id.getAsLong())));
                JsonObject r = obj("status", 1);
                r.addProperty("total", out.size());
                r.add("data", out);
                return new Reply(200, r);
            }
            case "servico/alterarstatusservico": {   // the office's observation on a record, kept with its status
                JsonObject sv = row("servicos", num(b, "idServico"));
                if (sv == null) return new Reply(200, msg(0, "Registro não encontrado"));
                sv.getAsJsonObject("statusServico").add("observacao", b.get("observacao"));
                sv.addProperty("dataAlteracaoStatus", now());
                return env(touch("servicos", num(sv, "id")));
            }
            case "fotosservico/postlist": {   // the record's photo list (S3 paths), stored with the record
                JsonObject sv = row("servicos", num(b, "idServico"));
                if (sv == null) return new Reply(200, msg(0, "Registro não encontrado"));
                sv.add("fotos", b.get("fotos"));
                return env(touch("servicos", num(sv, "id")));
            }
            case "ordemservico/updatestatusordemservico": return updateOrdem(b.getAsJsonObject("ordemServico"));
            case "ordemservico/encerrarordemservico": {   // read as the bare order
                JsonObject os = row("ordensServico", lng(q, "idOrdemServico"));
                if (os == null) return new Reply(404, msg(0, "Ordem de serviço não encontrada"));
                if (closed(os)) return new Reply(409, msg(0, "Ordem de serviço já encerrada"));
                os.addProperty("tipoStatus", 8);   // ServiceStatus ENCERRADA
                os.addProperty("emExecucao", false);
                os.addProperty("dataConclusao", now());
                return new Reply(200, touch("ordensServico", num(os, "id")));
            }
            case "ordemservico/insertordemservicomobile": return new Reply(200, insertOrdem(b, uid));
            case "ordemservicousuario/receberordemservico": case "ordemservicousuario/visualizarordemservico": {
                JsonObject link = null;   // the user's link to the order: received (and viewed) on receipt, viewed on view
                for (JsonElement e : collection("ordemServicoUsuarios")) {
                    JsonObject l = e.getAsJsonObject();
                    if (num(l, "idOrdemServico") == num(b, "idOS") && num(l, "idUsuario") == uid) link = l;
                }
                if (link == null) return new Reply(404, msg(0, "Ordem de serviço não encontrada"));
                if (p.endsWith("receberordemservico")) link.addProperty("recebido", true);
                link.addProperty("visualizado", true);
                link.addProperty("dataVisualizacao", str(b, "dataVisualizacao"));
                return env(link);
            }
            case "logserrosmobile/post": return env(store("logsErros", b, false));
            case "localizacaousuario/salvarlocalizacaousuario": return env(store("localizacoes", b, false));
        }
        return new Reply(404, msg(0, "Rota desconhecida: " + verb + " " + p));
    }

    // ---- login, tokens, SSO ----

    private JsonObject userByLogin(String login) {
        for (JsonElement e : collection("usuarios"))
            if (str(e.getAsJsonObject(), "login").equalsIgnoreCase(String.valueOf(login))) return e.getAsJsonObject();
        return null;
    }

    private boolean passwordOk(JsonObject u, String password) { return u != null && str(u, "senha").equals(password); }

    /** Auth/Login: {success:true}, or a 400 whose errors[0].codigoErro is 1 (login/password) or 2 (user inactive). */
    private Reply coreLogin(String login, String password) {
        JsonObject u = userByLogin(login);
        if (!passwordOk(u, password)) return new Reply(400, error(1, "Login ou senha inválidos"));
        if (!bool(u, "ativo")) return new Reply(400, error(2, "Usuário Inapto"));
        return new Reply(200, obj("success", true));
    }

    /** Usuario/Login: the user envelope; refusals keep HTTP 200 and carry the mensagem UsuarioDeserealizer tells apart. */
    private Reply frameworkLogin(JsonObject b) {
        JsonObject u = userByLogin(str(b, "login"));
        if (!passwordOk(u, str(b, "senha"))) return new Reply(200, msg(0, "Login ou senha inválidos"));
        if (!bool(u, "ativo")) return new Reply(200, msg(0, "Usuário Inapto"));
        if (collection("dispositivosRecusados").contains(b.get("idDevice"))) return new Reply(200, msg(0, "IdDevice diferente do cadastrado"));
        return env(publicCopy(u));
    }

    /** OAuth password grant; for SSO the username is a code issued by Auth/LinkSsoCognito (used once), the password anything. */
    private Reply token(String username, String password, String grantType) {
        if (!"password".equals(grantType)) return new Reply(400, obj("error", "unsupported_grant_type"));
        Long uid = ssoCodes.remove(username);
        JsonObject u = uid != null ? row("usuarios", uid) : userByLogin(username);
        if (u == null || (uid == null && !passwordOk(u, password))) return new Reply(400, obj("error", "invalid_grant"));
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, num(u, "id"));
        JsonObject r = obj("token_type", "Bearer");
        r.addProperty("access_token", t);
        r.addProperty("expires_in", 86399);
        return new Reply(200, r);
    }

    /** Auth/LinkSsoCognito: the "SSO page" URL for a known domain, which here is the redirect carrying a fresh code. */
    private Reply linkSso(String domain) {
        for (JsonElement e : collection("dominiosSso")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "dominio").equalsIgnoreCase(String.valueOf(domain))) {
                String code = UUID.randomUUID().toString();
                ssoCodes.put(code, num(d, "idUsuario"));
                JsonObject r = obj("success", true);
                r.addProperty("data", SSO_REDIRECT + code);
                return new Reply(200, r);
            }
        }
        return new Reply(200, error(3, "Domínio sem SSO: " + domain));
    }

    // ---- paged lists ----

    private Reply list(String p, String coll, JsonElement body) {
        Map<String, JsonElement> f = new HashMap<>();   // body keys, lower-cased (Map bodies are capitalised, typed ones not)
        if (body.isJsonObject()) for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) f.put(e.getKey().toLowerCase(), e.getValue());
        JsonElement ds = f.get("dataatualizacao");
        Date since = ds != null && ds.isJsonPrimitive() ? parseDate(ds.getAsString()) : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : collection(coll)) {
            JsonObject r = e.getAsJsonObject();
            if (since != null) {
                Date d = parseDate(str(r, r.has("dataAlteracao") ? "dataAlteracao" : "dataAtualizacao"));
                if (d != null && !d.after(since)) continue;
            }
            if (matches(coll, r, f)) rows.add(r);
        }
        if (f.get("columns") instanceof JsonObject) {    // sort by the first named column: true ascending, false descending
            for (Map.Entry<String, JsonElement> c : f.get("columns").getAsJsonObject().entrySet()) {
                Comparator<JsonObject> by = Comparator.comparing((JsonObject r) -> sortKey(field(r, c.getKey())));
                rows.sort(c.getValue().getAsBoolean() ? by : by.reversed());
                break;
            }
        }
        int total = rows.size();
        int skip = f.containsKey("numberofrowsskipped") ? f.get("numberofrowsskipped").getAsInt() : 0;
        // Servico/ListStatusServico answers at most 5000 rows a request, the page size the app pages its reply by
        int size = f.containsKey("numberofrows") ? f.get("numberofrows").getAsInt() : p.equals("servico/liststatusservico") ? 5000 : total;
        JsonArray page = new JsonArray();
        for (JsonObject r : rows.subList(Math.min(skip, total), Math.min(total, skip + Math.max(size, 0)))) {
            if (!p.equals("servico/liststatusservico")) { page.add(publicCopy(r)); continue; }
            JsonObject st = r.getAsJsonObject("statusServico"), s = obj("id", num(r, "id"));
            s.addProperty("nomeStatus", str(st, "nome"));
            s.addProperty("iconeStatus", num(st, "iconeStatus"));
            s.addProperty("observacaoStatus", st.has("observacao") && !st.get("observacao").isJsonNull() ? st.get("observacao").getAsString() : "");
            page.add(s);
        }
        JsonObject r = new JsonObject();
        r.add("entities", page);
        r.addProperty("totalRecords", total);
        return new Reply(200, r);
    }

    /**
     * A body key filters rows that carry the same field (scalars: equal; lists "IdsX"/"xs": the row's idX/x in the list,
     * or the row's id where the collection holds the Xs themselves).
     */
    private boolean matches(String coll, JsonObject r, Map<String, JsonElement> f) {
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (NOT_FILTERS.contains(k) || v.isJsonNull()) continue;
            if (v.isJsonArray()) {
                if (k.equals("idssegmento") && !r.has("idSegmento")) { if (!inSegments(coll, r, v.getAsJsonArray())) return false; continue; }
                String rest = k.startsWith("ids") ? k.substring(3) : k;
                for (String c : new String[]{k.startsWith("ids") ? "id" + rest : k, rest, rest.replaceFirst("s$", ""), k.replaceFirst("s", ""),
                        "id" + rest.replaceFirst("s$", ""), coll.equalsIgnoreCase(rest + "s") ? "id" : rest}) {
                    JsonElement x = field(r, c);
                    if (x != null) { if (!contains(v.getAsJsonArray(), x)) return false; break; }
                }
            } else if (v.isJsonPrimitive() && !(v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0)) {   // an id of 0 is "not set"
                JsonElement x = field(r, k);
                if (x != null && !x.isJsonNull() && !sameValue(x, v)) return false;
            }
        }
        return true;
    }

    /** Segment scope of the Sincronizacao routes: clients linked to the segments, their people, and rows of either. */
    private boolean inSegments(String coll, JsonObject r, JsonArray segments) {
        Set<Long> clients = new HashSet<>(), people = new HashSet<>();
        for (JsonElement e : collection("segmentoClientes"))
            if (contains(segments, e.getAsJsonObject().get("idSegmento"))) clients.add(num(e.getAsJsonObject(), "idCliente"));
        for (JsonElement e : collection("pessoaClientes"))
            if (clients.contains(num(e.getAsJsonObject(), "idCliente"))) people.add(num(e.getAsJsonObject(), "idPessoa"));
        if (coll.equals("clientes")) return clients.contains(num(r, "id"));
        if (r.has("idCliente")) return clients.contains(num(r, "idCliente"));
        if (coll.equals("pessoas")) return people.contains(num(r, "id"));
        if (r.has("idPessoa")) return people.contains(num(r, "idPessoa"));
        return true;
    }

    // ---- uploads ----

    /** Nested arrays of posted clients/people that are rows of their own collection (addresses stay nested). */
    private static final Map<String, String> NESTED = Map.of("segmentoClientes", "segmentoClientes",
            "clienteCampo", "clienteCampos", "pessoaCampo", "pessoaCampos");

    /**
     * Stores a posted row in the shape the collection's rows have (the data file's first row: keys matched ignoring case,
     * absent ones null, or false for flags): a Post gets a new id (its nested rows too), a Put replaces the stored row
     * with its id; a nested row of its own collection keeps the id of the stored row for the same field or segment, and
     * the owner's stored rows that the Put leaves out are marked excluded.
     */
    private JsonObject store(String coll, JsonObject b, boolean put, String... nested) {
        JsonObject row = shape(b, models.get(coll));
        JsonObject old = put ? row(coll, num(row, "id")) : null;
        long id = old != null ? num(old, "id") : nextId(collection(coll));
        String owner = coll.equals("clientes") ? "idCliente" : "idPessoa";
        row.addProperty("id", id);
        row.addProperty("dataAtualizacao", now());
        long addr = maxAddressId();
        for (String n : nested) {
            if (!row.has(n) || !row.get(n).isJsonArray()) row.add(n, new JsonArray());
            JsonArray own = NESTED.containsKey(n) ? collection(NESTED.get(n)) : null;
            String key = n.startsWith("segmento") ? "idSegmento" : "idCampo";
            List<JsonObject> left = new ArrayList<>();
            if (own != null && old != null) for (JsonElement e : own) if (num(e.getAsJsonObject(), owner) == id) left.add(e.getAsJsonObject());
            JsonArray shaped = new JsonArray();
            for (JsonElement e : row.getAsJsonArray(n)) {
                JsonObject c = shape(e.getAsJsonObject(), models.get(own != null ? NESTED.get(n) : n));
                for (JsonObject o : left) if (own != null && num(o, key) == num(c, key)) { c.addProperty("id", num(o, "id")); left.remove(o); break; }
                if (num(c, "id") <= 0) c.addProperty("id", own != null ? nextId(own) : ++addr);
                c.addProperty(owner, id);
                c.addProperty("dataAtualizacao", now());
                if (!c.has("excluido") || c.get("excluido").isJsonNull()) c.addProperty("excluido", false);
                if (own != null) { own.remove(row(NESTED.get(n), num(c, "id"))); own.add(c.deepCopy()); }
                shaped.add(c);
            }
            for (JsonObject o : left) {
                o.addProperty("excluido", true);
                o.addProperty("dataAtualizacao", now());
                shaped.add(o.deepCopy());
            }
            row.add(n, shaped);
        }
        if (old != null) collection(coll).remove(old);
        collection(coll).add(row);
        return publicCopy(row);
    }

    /** A posted list (answer photos of checklists or documents): each row stored as a Post. */
    private JsonArray storeList(String coll, JsonElement body) {
        JsonArray out = new JsonArray();
        if (body.isJsonArray()) for (JsonElement e : body.getAsJsonArray()) out.add(store(coll, e.getAsJsonObject(), false));
        return out;
    }

    /** A posted row in the model row's shape (keys as the model spells them; absent ones null, or false for flags). */
    private static JsonObject shape(JsonObject posted, JsonObject model) {
        if (model == null) return posted.deepCopy();
        JsonObject out = new JsonObject();
        Map<String, JsonElement> rest = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : posted.entrySet()) rest.put(e.getKey().toLowerCase(), e.getValue());
        for (Map.Entry<String, JsonElement> m : model.entrySet()) {
            JsonElement v = rest.remove(m.getKey().toLowerCase());
            boolean flag = m.getValue().isJsonPrimitive() && m.getValue().getAsJsonPrimitive().isBoolean();
            out.add(m.getKey(), v != null ? v.deepCopy() : flag ? new JsonPrimitive(false) : JsonNull.INSTANCE);
        }
        for (Map.Entry<String, JsonElement> e : posted.entrySet())
            if (rest.containsKey(e.getKey().toLowerCase())) out.add(e.getKey(), e.getValue().deepCopy());
        return out;
    }

    /**
     * PessoaCliente/CreateFor*: the owner's links become the posted list (a link left out is marked excluded, a new one
     * is added with empty details); answers all the owner's links.
     */
    private JsonArray link(String ownerKey, long owner, String otherKey, JsonElement ids) {
        JsonArray list = ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray();
        JsonArray out = new JsonArray();
        Set<Long> linked = new HashSet<>();
        for (JsonElement e : collection("pessoaClientes")) {
            JsonObject r = e.getAsJsonObject();
            if (num(r, ownerKey) != owner) continue;
            boolean keep = contains(list, r.get(otherKey));
            if (keep) linked.add(num(r, otherKey));
            if (keep == bool(r, "excluido")) { r.addProperty("excluido", !keep); r.addProperty("dataAtualizacao", now()); }
            out.add(r.deepCopy());
        }
        for (JsonElement e : list) {
            if (!linked.add(e.getAsLong())) continue;
            JsonObject r = shape(new JsonObject(), models.get("pessoaClientes"));
            for (Map.Entry<String, JsonElement> m : r.deepCopy().entrySet()) if (m.getValue().isJsonNull()) r.addProperty(m.getKey(), "");
            r.addProperty("id", nextId(collection("pessoaClientes")));
            r.addProperty(ownerKey, owner);
            r.addProperty(otherKey, e.getAsLong());
            r.addProperty("dataAtualizacao", now());
            collection("pessoaClientes").add(r);
            out.add(r.deepCopy());
        }
        return out;
    }

    /** ViaCEP's GET ws/{cep}/json/: the address of an 8-digit postcode from the data file's list, {erro:true} if unknown, 400 if malformed. */
    private Reply viaCep(String p) {
        String cep = p.split("/")[1];
        if (!cep.matches("\\d{8}")) return new Reply(400, obj("erro", true));
        for (JsonElement e : collection("viaCep"))
            if (str(e.getAsJsonObject(), "cep").replace("-", "").equals(cep)) return new Reply(200, e);
        return new Reply(200, obj("erro", true));
    }

    /**
     * Servico/ListHistorico: the stored records in the history's shape, the names of their client, contact, objective,
     * segment and group, and their answered checklists (questionariosRespondidos with the record's token).
     */
    private Reply history(Reply page) {
        String[][] names = {{"cliente", "clientes", "idCliente"}, {"pessoa", "pessoas", "idPessoa"}, {"objetivo", "objetivos", "idObjetivo"},
                {"segmento", "segmentos", "idSegmento"}, {"equipe", "grupos", "idGrupo"}};
        for (JsonElement e : page.body.getAsJsonObject().getAsJsonArray("entities")) {
            JsonObject sv = e.getAsJsonObject();
            for (String[] n : names) { JsonObject r = row(n[1], num(sv, n[2])); sv.add(n[0], r == null ? JsonNull.INSTANCE : r.get("nome")); }
            if (!sv.has("dataRealizacao")) sv.add("dataRealizacao", sv.get("dataInicio"));
            JsonArray done = new JsonArray();
            for (JsonElement q : collection("questionariosRespondidos")) {
                JsonObject qr = q.getAsJsonObject();
                if (!str(qr, "tokenServico").equals(str(sv, "tokenServico"))) continue;
                JsonObject h = obj("idQuestionarioRespondido", num(qr, "id"));
                JsonObject model = row("questionarios", num(qr, "idQuestionario"));
                h.add("nomeQuestionario", model == null ? JsonNull.INSTANCE : model.has("nomeMobile") ? model.get("nomeMobile") : model.get("nome"));
                done.add(h);
            }
            sv.add("questionariosRespondidos", done);
        }
        return page;
    }

    /** RespostasQuestionario/RespostasQuestionarioHistorico: an answered checklist's answers by section, each question followed by its answered items. */
    private JsonArray answers(long idRespondido) {
        JsonObject qr = row("questionariosRespondidos", idRespondido);
        Map<Long, JsonObject> sections = new TreeMap<>();
        JsonArray given = qr != null && qr.has("respostasQuestionario") && qr.get("respostasQuestionario").isJsonArray()
                ? qr.getAsJsonArray("respostasQuestionario") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject(), item = row("itensQuestao", num(a, "idItemQuestao"));
            JsonObject question = row("questoes", num(item, "questao")), section = row("secoesQuestionario", num(question, "secao"));
            JsonObject out = sections.computeIfAbsent(num(section, "numero"), k -> {
                JsonObject sec = obj("numeroSecao", k);
                sec.add("nomeSecao", section == null ? new JsonPrimitive("") : section.get("nome"));
                sec.add("respotasQuestionarioItem", new JsonArray());
                return sec;
            });
            JsonArray rows = out.getAsJsonArray("respotasQuestionarioItem");
            boolean asked = false;
            for (JsonElement r : rows) asked |= num(r.getAsJsonObject(), "idQuestao") == num(question, "id");
            JsonObject answer = obj("idResposta", rows.size() + 1);
            answer.addProperty("numeroSecao", num(section, "numero"));
            answer.addProperty("idQuestao", num(question, "id"));
            for (String[] k : new String[][]{{"nomeQuestao", "nome"}, {"numeroQuestao", "numero"}, {"ordemQuestao", "ordem"}, {"tipoQuestao", "idTipoCampo"}})
                answer.add(k[0], question == null ? JsonNull.INSTANCE : question.get(k[1]));
            answer.addProperty("historico", true);
            if (!asked) rows.add(answer.deepCopy());   // the question's own row, then its answered items
            answer.addProperty("idResposta", rows.size() + 1);
            answer.addProperty("alternativa", true);
            answer.addProperty("idItem", num(item, "id"));
            answer.add("nomeAlternativa", item == null ? JsonNull.INSTANCE : item.get("texto"));
            answer.add("resposta", a.get("resposta"));
            answer.add("observacao", a.get("observacao"));
            out.getAsJsonArray("respotasQuestionarioItem").add(answer);
        }
        JsonArray out = new JsonArray();
        for (JsonObject sec : sections.values()) out.add(sec);
        return out;
    }

    /** Client and people addresses share one id space (one Endereco table in the app). */
    private long maxAddressId() {
        long max = 0;
        for (String[] cn : new String[][]{{"clientes", "endereco"}, {"pessoas", "enderecoPessoa"}})
            for (JsonElement e : collection(cn[0])) {
                JsonElement a = e.getAsJsonObject().get(cn[1]);
                if (a != null && a.isJsonArray()) max = Math.max(max, nextId(a.getAsJsonArray()) - 1);
            }
        return max;
    }

    /**
     * Servico/InsertService*: one row per tokenServico (a later post updates it, keeping its id, code and status), with a code and a
     * status; its checklists, posted under "questionarios", are kept in questionariosRespondidos (one row per tokenQuestionario).
     * Its realization time is the creation time the app posts, which it sets at check-out.
     */
    private JsonObject storeServico(JsonObject b, long uid) {
        JsonArray done = collection("questionariosRespondidos");
        for (JsonElement e : b.has("questionarios") && b.get("questionarios").isJsonArray() ? b.getAsJsonArray("questionarios") : new JsonArray()) {
            JsonObject qr = e.getAsJsonObject().deepCopy();
            for (JsonElement o : done)
                if (str(o.getAsJsonObject(), "tokenQuestionario").equals(str(qr, "tokenQuestionario"))) { qr.add("id", o.getAsJsonObject().get("id")); done.remove(o); break; }
            if (!qr.has("id")) qr.addProperty("id", nextId(done));
            done.add(qr);
        }
        for (JsonElement e : collection("servicos")) {
            JsonObject old = e.getAsJsonObject();
            if (!b.has("tokenServico") || !b.get("tokenServico").equals(old.get("tokenServico"))) continue;
            for (Map.Entry<String, JsonElement> f : b.entrySet())
                if (!Arrays.asList("id", "codigo", "statusServico", "idUsuario").contains(f.getKey()) && !f.getValue().isJsonNull()) old.add(f.getKey(), f.getValue());
            old.addProperty("dataAtualizacao", now());
            if (old.has("dataCriacao")) old.add("dataRealizacao", old.get("dataCriacao"));
            return old;
        }
        JsonObject row = b.deepCopy();
        long id = nextId(collection("servicos"));
        row.addProperty("id", id);
        if (num(row, "codigo") <= 0) row.addProperty("codigo", String.valueOf(id));
        if (row.has("dataCriacao")) row.add("dataRealizacao", row.get("dataCriacao"));
        row.addProperty("idUsuario", uid);
        if (!row.has("idCliente") || row.get("idCliente").isJsonNull()) row.addProperty("idCliente", 0);
        row.add("statusServico", data.getAsJsonObject("statusServicoRecebido").deepCopy());
        row.addProperty("dataAlteracaoStatus", now());
        row.addProperty("dataAtualizacao", now());
        collection("servicos").add(row);
        return row;
    }

    /** A closed (ENCERRADA) or rejected (REJEITADA) order takes no further change. */
    private static boolean closed(JsonObject os) {
        return num(os, "tipoStatus") == 8 || num(os, "tipoStatus") == 10;
    }

    /** OrdemServico/InsertOrdemServicoMobile: a new order with its code, its users and checklists as rows of their own. */
    private JsonObject insertOrdem(JsonObject b, long uid) {
        JsonObject os = b.deepCopy();
        long id = nextId(collection("ordensServico"));
        long codigo = 0;
        for (JsonElement e : collection("ordensServico")) codigo = Math.max(codigo, num(e.getAsJsonObject(), "codigo"));
        os.remove("ordemServicoUsuario");
        os.remove("ordemServicoQuestionario");
        os.addProperty("id", id);
        os.addProperty("codigo", codigo + 1);
        JsonObject st = row("statusOrdemServico", num(b, "idStatus"));
        os.addProperty("tipoStatus", st != null ? num(st, "tipo") : 4);
        if (num(os, "idUsuarioCriador") <= 0) os.addProperty("idUsuarioCriador", uid);
        if (num(os, "idOwner") <= 0) os.addProperty("idOwner", uid);
        for (String k : new String[]{"motivo", "dataConclusao", "dataInicio", "dataAceito"}) if (!os.has(k)) os.add(k, JsonNull.INSTANCE);
        os.addProperty("dataAtualizacao", now());
        collection("ordensServico").add(os);
        JsonObject r = os.deepCopy();
        String[][] links = {{"ordemServicoUsuario", "ordemServicoUsuarios", "idUsuario", "dataAtualizacao"},
                {"ordemServicoQuestionario", "ordemServicoQuestionarios", "idQuestionario", "dataAlteracao"}};
        for (String[] l : links) {
            JsonArray out = new JsonArray();
            if (b.has(l[0]) && b.get(l[0]).isJsonArray()) for (JsonElement e : b.getAsJsonArray(l[0])) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("id", nextId(collection(l[1])));
                c.addProperty("idOrdemServico", id);
                c.addProperty(l[3], now());
                if (!c.has("dataCriacao")) c.addProperty("dataCriacao", now());
                collection(l[1]).add(c);
                out.add(c.deepCopy());
            }
            r.add(l[1], out);
        }
        return r;
    }

    /** OrdemServico/UpdateStatusOrdemServico: copies the posted state; tipoStatus from idStatus, else from the state. */
    private Reply updateOrdem(JsonObject b) {
        JsonObject os = b == null ? null : row("ordensServico", num(b, "id"));
        if (os == null) return new Reply(200, msg(0, "Ordem de serviço não encontrada"));
        if (closed(os)) return new Reply(200, msg(0, "Ordem de serviço encerrada ou recusada: não pode ser alterada"));
        for (String k : new String[]{"aceito", "emExecucao", "motivo", "observacao", "dataConclusao", "dataAceito", "dataInicio"})
            if (b.has(k)) os.add(k, b.get(k));
        JsonObject st = b.has("idStatus") && !b.get("idStatus").isJsonNull() ? row("statusOrdemServico", num(b, "idStatus")) : null;
        int tipo = st != null ? (int) num(st, "tipo") : b.has("dataConclusao") && !b.get("dataConclusao").isJsonNull() ? 7
                : bool(b, "emExecucao") ? 6 : bool(b, "aceito") ? 5 : (int) num(os, "tipoStatus");   // ServiceStatus codes
        os.addProperty("tipoStatus", tipo);
        return env(touch("ordensServico", num(os, "id")));
    }

    // ---- helpers ----

    private static long nextId(JsonArray a) {
        long max = 0;
        for (JsonElement e : a) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    private JsonArray where(String coll, String field, long value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : collection(coll)) if (num(e.getAsJsonObject(), field) == value) out.add(publicCopy(e.getAsJsonObject()));
        return out;
    }

    /** A reply copy without what a server never sends back (the password). */
    private static JsonObject publicCopy(JsonObject r) {
        if (r == null) return null;
        JsonObject c = r.deepCopy();
        c.remove("senha");
        return c;
    }

    private static JsonElement field(JsonObject r, String name) {
        for (Map.Entry<String, JsonElement> e : r.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return null;
    }

    private static boolean sameValue(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber())
            return a.getAsDouble() == b.getAsDouble();
        return a.equals(b);
    }

    private static boolean contains(JsonArray list, JsonElement x) {
        if (x == null || x.isJsonNull()) return false;
        for (JsonElement e : list) if (sameValue(e, x)) return true;
        return false;
    }

    private static String sortKey(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return "";
        return e.getAsJsonPrimitive().isNumber() ? String.format("%020.4f", e.getAsDouble()) : e.getAsString();
    }

    private static Reply env(JsonElement d) {
        if (d == null) return new Reply(200, msg(0, "Registro não encontrado"));
        JsonObject r = obj("status", 1);
        r.addProperty("mensagem", "OK");
        r.add("data", d);
        return new Reply(200, r);
    }

    private static Reply ok(JsonElement v, String key) { JsonObject r = new JsonObject(); r.add(key, v); return new Reply(200, r); }

    private static JsonObject msg(int status, String m) { JsonObject r = obj("status", status); r.addProperty("mensagem", m); return r; }

    private static JsonObject error(int code, String m) {
        JsonObject e = obj("codigoErro", code);
        e.addProperty("mensagem", m);
        JsonObject r = obj("success", false);
        JsonArray a = new JsonArray();
        a.add(e);
        r.add("errors", a);
        return r;
    }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, String.valueOf(v));
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsLong(); } catch (NumberFormatException x) { return 0; }
    }

    private static boolean bool(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean(); }

    private static long lng(Map<String, String> q, String k) {
        try { return Long.parseLong(q.get(k)); } catch (NumberFormatException e) { return -1; }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()); }

    private static Date parseDate(String s) {
        for (String p : DATE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            try { return f.parse(s.trim()); } catch (ParseException | RuntimeException ignored) { }
        }
        return null;
    }
}
