package stubs;

import cat.gencat.over.peticio.core.security.EncriptedProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.Security;
import java.util.Properties;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.security.auth.callback.CallbackHandler;
import javax.xml.namespace.QName;

import net.gencat.scsp.esquemes.peticion.AtributosDocument;
import net.gencat.scsp.esquemes.peticion.PeticionDocument;
import net.gencat.scsp.esquemes.peticion.SolicitudTransmisionDocument;
import net.gencat.scsp.esquemes.respuesta.RespuestaDocument;
import net.gencat.scsp.esquemes.respuesta.TransmisionDatosDocument;

import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPHeader;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.InOutAxisOperation;
import org.apache.axis2.description.Parameter;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.handlers.AbstractHandler;
import org.apache.axis2.receivers.AbstractInOutMessageReceiver;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.apache.axis2.transport.http.server.AxisHttpConnectionImpl;
import org.apache.axis2.transport.http.server.DefaultConnectionListener;
import org.apache.axis2.transport.http.server.DefaultConnectionListenerFailureHandler;
import org.apache.axis2.transport.http.server.HttpConnectionManager;
import org.apache.axis2.transport.http.server.HttpFactory;
import org.apache.axis2.transport.http.server.IOProcessor;
import org.apache.http.params.HttpParams;
import org.apache.rampart.handler.WSSHandlerConstants;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.components.crypto.CryptoFactory;
import org.apache.ws.security.components.crypto.Merlin;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.openuri.www.ProcesaDocument;
import org.openuri.www.ProcesaResponseDocument;

/**
 * Stand-in of the remote synchronous request service, which can't be had here: an Axis2 server on
 * 127.0.0.1 with the operation procesa at {@link #getUrl()}. It answers each request from its own
 * content (state 0003 when NumElementos matches the items and every item has its DatosEspecificos,
 * 0227 otherwise; one TransmisionDatos per item, echoing its DatosGenericos and DatosEspecificos).
 * A request with a WS-Security header has its Timestamp and Signature checked by Rampart against
 * stubs/claus/servei.properties and gets an answer signed with the service's key, or a SOAP fault
 * when it can't be verified; one without it gets a plain answer. With https it listens with TLS,
 * presenting the service's key in stubs/claus/servei.jks.
 */
public class ServeiSincron {

	/** Clau dels valors .password dels fitxers de stubs/claus */
	public static final String CLAU_PROPIETATS = "over-proves";
	public static final String ESTAT_TRAMITADA = "0003";
	public static final String ESTAT_ERRONIA = "0227";

	private static final String ENTRADA = "entradaSegura";
	private static final String SORTIDA = "sortidaSegura";

	private final ServerSocket socol;
	private final SimpleHTTPServer servidor;

	/**
	 * Arrenca el servei a 127.0.0.1:port (0, un port lliure), amb TLS si https.
	 */
	public ServeiSincron(int port, boolean https) throws Exception {
		ConfigurationContext ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(
				"target/client", "stubs/conf/servei.axis2.xml");
		AxisConfiguration cfg = ctx.getAxisConfiguration();
		final EncriptedProperties propietats = new EncriptedProperties(CLAU_PROPIETATS);
		InputStream in = new FileInputStream("stubs/claus/servei.properties");
		try {
			propietats.load(in);
		} finally {
			in.close();
		}
		cfg.addParameter("cryptoServei", propietats);
		cfg.addParameter("passwordCallbackRef", (CallbackHandler) callbacks -> ((WSPasswordCallback) callbacks[0])
				.setPassword(propietats.getProperty("org.apache.ws.security.crypto.merlin.alias.password")));
		cfg.addParameter(seguretat(ENTRADA, "<items>Timestamp Signature</items>"
				+ "<signaturePropRefId>cryptoServei</signaturePropRefId>"));
		cfg.addParameter(seguretat(SORTIDA, "<items>Timestamp Signature</items>"
				+ "<user>" + propietats.getProperty("org.apache.ws.security.crypto.merlin.keystore.alias") + "</user>"
				+ "<signaturePropRefId>cryptoServei</signaturePropRefId>"
				+ "<signatureKeyIdentifier>DirectReference</signatureKeyIdentifier>"));
		cfg.engageModule("rampart");

		AxisService servei = new AxisService("Sincron");
		AxisOperation procesa = new InOutAxisOperation(new QName("procesa"));
		procesa.setMessageReceiver(new Receptor());
		servei.addOperation(procesa);
		servei.mapActionToOperation("http://www.openuri.org/procesa", procesa);
		cfg.addService(servei);

		socol = (https ? tls(propietats).getServerSocketFactory() : ServerSocketFactory.getDefault())
				.createServerSocket(port, 50, InetAddress.getLoopbackAddress());
		servidor = new SimpleHTTPServer(new HttpFactory(ctx, socol.getLocalPort()) {
			public IOProcessor newRequestConnectionListener(int p, HttpConnectionManager manager, HttpParams params) throws IOException {
				return new Escolta(socol, manager, params);
			}
		});
		servidor.start();
	}

	public String getUrl() {
		return (socol instanceof SSLServerSocket ? "https" : "http") + "://127.0.0.1:" + socol.getLocalPort() + "/axis2/services/Sincron";
	}

	public void atura() {
		servidor.stop();
	}

	/**
	 * Arrenca el servei al port del primer argument (8090 per defecte), amb TLS si el segon és true,
	 * fins que s'atura el procés.
	 */
	public static void main(String[] args) throws Exception {
		ServeiSincron servei = new ServeiSincron(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
				args.length > 1 && Boolean.parseBoolean(args[1]));
		System.out.println("Servei sincron (stand-in) a " + servei.getUrl());
		Thread.currentThread().join();
	}

	/**
	 * Resposta calculada a partir de la peticio.
	 */
	static ProcesaResponseDocument respon(PeticionDocument.Peticion peticio) throws XmlException {
		ProcesaResponseDocument doc = ProcesaResponseDocument.Factory.newInstance();
		RespuestaDocument.Respuesta resposta = doc.addNewProcesaResponse().addNewRespuesta();
		AtributosDocument.Atributos atributs = peticio.getAtributos();
		RespuestaDocument.Respuesta.Atributos ra = resposta.addNewAtributos();
		ra.setIdPeticion(atributs.getIdPeticion());
		ra.setNumElementos(atributs.getNumElementos());
		ra.setTimeStamp(atributs.getTimeStamp());
		ra.setCodigoCertificado(atributs.getCodigoCertificado());
		SolicitudTransmisionDocument.SolicitudTransmision[] sol = peticio.getSolicitudes().getSolicitudTransmisionArray();
		boolean completa = atributs.getNumElementos() == sol.length;
		RespuestaDocument.Respuesta.Transmisiones transmisions = resposta.addNewTransmisiones();
		for (int i = 0; i < sol.length; i++) {
			TransmisionDatosDocument.TransmisionDatos td = transmisions.addNewTransmisionDatos();
			td.setDatosGenericos(sol[i].getDatosGenericos());
			if (sol[i].getDatosEspecificos() == null || sol[i].getDatosEspecificos().isNil()) {
				completa = false;
			} else {
				// el primer fill com a document propi: sense les declaracions de la peticio
				XmlCursor dades = sol[i].getDatosEspecificos().newCursor();
				dades.toFirstChild();
				td.setDatosEspecificos(XmlObject.Factory.parse(dades.xmlText()));
				dades.dispose();
			}
		}
		RespuestaDocument.Respuesta.Atributos.Estado estat = ra.addNewEstado();
		estat.setCodigoEstado(completa ? ESTAT_TRAMITADA : ESTAT_ERRONIA);
		estat.setLiteralError(completa ? "Tramitada" : "Peticio incompleta: NumElementos o DatosEspecificos no quadren");
		return doc;
	}

	/**
	 * Context TLS amb la clau del servei del magatzem que WSS4J carrega de servei.properties.
	 */
	private static SSLContext tls(Properties propietats) throws Exception {
		// WSS4J installs its BouncyCastle (1.49) right after SUN unless it is installed already, and
		// there it would make the handshake's RSASSA-PSS signatures, which it fails to do with no
		// SecureRandom. Installed last, it leaves them to the JDK's own providers.
		Security.removeProvider("BC");
		Security.addProvider(new BouncyCastleProvider());
		KeyManagerFactory claus = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		claus.init(((Merlin) CryptoFactory.getInstance(propietats)).getKeyStore(),
				propietats.getProperty("org.apache.ws.security.crypto.merlin.alias.password").toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(claus.getKeyManagers(), null, null);
		return context;
	}

	private static Parameter seguretat(String nom, String accio) throws Exception {
		Parameter p = new Parameter(nom, "");
		p.setParameterType(Parameter.OM_PARAMETER);
		p.setParameterElement(AXIOMUtil.stringToOM("<" + nom + "><action>" + accio + "</action></" + nom + ">"));
		return p;
	}

	/**
	 * Fase Transport: una peticio amb capcalera WS-Security passa per Rampart (InflowSecurity).
	 */
	public static class EntradaSegura extends AbstractHandler {
		public InvocationResponse invoke(MessageContext mc) throws AxisFault {
			SOAPHeader capcalera = mc.getEnvelope().getHeader();
			if (capcalera != null && capcalera.getFirstChildWithName(new QName(WSConstants.WSSE_NS, WSConstants.WSSE_LN)) != null) {
				mc.setProperty(WSSHandlerConstants.INFLOW_SECURITY, mc.getParameter(ENTRADA));
			}
			return InvocationResponse.CONTINUE;
		}
	}

	/**
	 * Operacio procesa; la resposta a una peticio signada se signa (OutflowSecurity).
	 */
	private static class Receptor extends AbstractInOutMessageReceiver {
		public void invokeBusinessLogic(MessageContext in, MessageContext out) throws AxisFault {
			try {
				ProcesaDocument peticio = ProcesaDocument.Factory.parse(
						in.getEnvelope().getBody().getFirstElement().getXMLStreamReaderWithoutCaching());
				SOAPFactory f = getSOAPFactory(in);
				SOAPEnvelope env = f.getDefaultEnvelope();
				env.getBody().addChild(AXIOMUtil.stringToOM(f, respon(peticio.getProcesa().getPeticion()).xmlText()));
				out.setEnvelope(env);
			} catch (Exception e) {
				throw AxisFault.makeFault(e);
			}
			if (in.getProperty(WSSHandlerConstants.INFLOW_SECURITY) != null) {
				out.setProperty(WSSHandlerConstants.OUTFLOW_SECURITY, in.getParameter(SORTIDA));
			}
		}
	}

	/**
	 * Escolta de SimpleHTTPServer lligada al socol de 127.0.0.1.
	 */
	private static class Escolta extends DefaultConnectionListener {
		private final ServerSocket socol;
		private final HttpConnectionManager manager;
		private final HttpParams params;

		Escolta(ServerSocket socol, HttpConnectionManager manager, HttpParams params) throws IOException {
			super(socol.getLocalPort(), manager, new DefaultConnectionListenerFailureHandler(), params);
			this.socol = socol;
			this.manager = manager;
			this.params = params;
		}

		public void run() {
			try {
				while (!socol.isClosed()) {
					manager.process(new AxisHttpConnectionImpl(socol.accept(), params));
				}
			} catch (IOException e) {
				// socol tancat: s'acaba l'escolta
			}
		}

		public void awaitSocketOpen() {
		}

		public int getPort() {
			return socol.getLocalPort();
		}

		public void close() throws IOException {
			socol.close();
		}

		public boolean isDestroyed() {
			return socol.isClosed();
		}

		public void destroy() {
			try {
				close();
			} catch (IOException e) {
				// ja tancat
			}
		}
	}
}
