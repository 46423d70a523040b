/*
 * Builds and configures an Axis2 SincronStub for one requester and product, and offers SOAP
 * version and timeout setters that act on the stub's options. The constructor only stores its
 * arguments. init loads the Axis2 configuration from the client directory, and can engage Rampart
 * with outgoing signing and incoming validation settings. It then creates the stub and applies the
 * product timeout. init must run before getStub, setSoapVersion or setTimeout, because they use
 * the stub field, which stays null until then.
 */
package cat.gencat.over.peticio.core.engine.ws.impl.axis2;

import cat.gencat.over.peticio.core.beans.ProducteModalitat;
import cat.gencat.over.peticio.core.beans.Requeridor;
import cat.gencat.over.peticio.core.conf.Constantes;
import cat.gencat.over.peticio.core.engine.ws.impl.IWebServiceImpl;
import cat.gencat.over.peticio.core.exception.OverServiceException;

import java.io.File;

import javax.xml.namespace.QName;

import net.gencat.over.service.SincronStub;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.Parameter;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.transport.http.HTTPConstants;

/**
 * Permet gestionar el Servei (WebService) via Axis2 
 * 
 */
public abstract class Axis2WebService implements IWebServiceImpl {

	/** Directori de configuracio d'axis2 */
	protected File axisClientDir;
	/** Requeridor de la petició */
	protected Requeridor req;
	/** Producte i modalitat de la petició */
	protected ProducteModalitat prodMod;
	/** Implementació del servei de Web Service usat per desar el client d'axis2 */
	protected SincronStub stub;

	/**
	 * Constructor
	 * @param axisClientDir Directori de configuracio d'axis2
	 * @param req Requeridor de la petició
	 * @param prodMod Producte i modalitat de la petició
	 */
	public Axis2WebService(File axisClientDir, 
						   Requeridor req, 
						   ProducteModalitat prodMod) {
		// No configuration is read here; a new instance cannot send anything until init has built
		// the stub.
		this.axisClientDir=axisClientDir;
		this.req = req;
		this.prodMod = prodMod;
	}
	/**
	 * Inicialització del servei de Web Service
	 * @throws AxisFault
	 */
	public void init() throws AxisFault {
		String clientHomeDir = axisClientDir.getAbsolutePath();
    	// The configuration file must sit directly inside the client directory: the directory's
    	// absolute path, the separator, then Constantes.AXIS2_CONF.
    	String axisConfigName = clientHomeDir+File.separator+Constantes.AXIS2_CONF;
		
		ConfigurationContext configContext = 
					ConfigurationContextFactory.createConfigurationContextFromFileSystem(
							clientHomeDir, 
							axisConfigName);	
		// Without this flag no security module is engaged and messages go out with no WS-Security
		// header.
		if (req.isCrearSoapHeader()){
			//Conté la capçalera de seguretat
			//----------------------------------------------------------
			AxisConfiguration axisConfig = configContext.getAxisConfiguration();
			// Engaging throws AxisFault if the rampart module is not in the repository loaded
			// above.
			axisConfig.engageModule("rampart");
			// The outgoing policy is an action element that holds the user, the password callback
			// class, the items to apply, the signature properties reference and the key identifier
			// type.
			Parameter pout = new Parameter("OutflowSecurity",""); 
			pout.setParameterType(Parameter.OM_PARAMETER);
			     
	        pout.setParameterElement(
	  	    	OMAbstractFactory.getOMFactory().createOMElement(new QName("OutflowSecurity")));

	        OMElement outputPolicy = pout.getParameterElement();
	        OMElement outAction = outputPolicy.getOMFactory().createOMElement(new QName("action"),outputPolicy);
	        
	        OMElement user = outAction.getOMFactory().createOMElement(new QName("user"), outAction);
	        user.setText(req.getUser());
	        outAction.addChild(user);
	        
	        OMElement ptext = outAction.getOMFactory().createOMElement(new QName("passwordCallbackClass"), outAction);
	        ptext.setText(Axis2PWCallback.class.getName());
	        outAction.addChild(ptext); 
	         
	        OMElement signature = outAction.getOMFactory().createOMElement(new QName("items"), outAction);
	        // Each outgoing message gets a timestamp and a signature.
	        signature.setText("Timestamp Signature");
	        outAction.addChild(signature);
	        
	        OMElement sigRef= outAction.getOMFactory().createOMElement(new QName("signaturePropRefId"), outAction);
	        sigRef.setText(Constantes.SIGNATURE_PROPERTIES);
	        outAction.addChild(sigRef);
	        // signaturePropRefId holds only a key name. The signature properties are stored under
	        // that key in the Axis configuration so Rampart can resolve the reference.
	        axisConfig.addParameter(Constantes.SIGNATURE_PROPERTIES, req.getFitxerSignatura()); 
	        
	        OMElement keyId = outAction.getOMFactory().createOMElement(new QName("signatureKeyIdentifier"), outAction);
	        // DirectReference makes the signature point to a certificate token carried in the
	        // message itself.
	        keyId.setText("DirectReference");
	        outAction.addChild(keyId);
	         
	        pout.getParameterElement().addChild(outAction);
	        axisConfig.addParameter(pout);
	        
	        //----------------------------------------------------------
	        Parameter pin = new Parameter("InflowSecurity","");
	        // The incoming policy mirrors the outgoing one without a user: responses must carry a
	        // timestamp and signature, checked against the validation properties.
	        pin.setParameterType(Parameter.OM_PARAMETER);
	        pin.setParameterElement(
		       	OMAbstractFactory.getOMFactory().createOMElement(new QName("InflowSecurity")));
	
	        OMElement inputPolicy=pin.getParameterElement();
	        OMElement inAction= inputPolicy.getOMFactory().createOMElement(new QName("action"),inputPolicy);
	        
	        OMElement ptextin= inAction.getOMFactory().createOMElement(new QName("passwordCallbackClass"), inAction);
	        ptextin.setText(Axis2PWCallback.class.getName());
	        inAction.addChild(ptextin); 
	         
	        OMElement signaturein= inAction.getOMFactory().createOMElement(new QName("items"), inAction);
	        signaturein.setText("Timestamp Signature");
	        inAction.addChild(signaturein);
	         
	        OMElement sigrefin= inAction.getOMFactory().createOMElement(new QName("signaturePropRefId"), inAction);
	        sigrefin.setText(Constantes.VALIDATION_PROPERTIES);
	        // As on the outgoing side, the validation properties are registered under the same key
	        // name that the reference element carries.
	        axisConfig.addParameter(Constantes.VALIDATION_PROPERTIES, prodMod.getFitxerValidacio());
	        inAction.addChild(sigrefin);

	        OMElement sigconf = inAction.getOMFactory().createOMElement(new QName("enableSignatureConfirmation"), inAction);
	        // With this set to false, responses are not expected to carry a signature
	        // confirmation.
	        sigconf.setText(Boolean.FALSE.toString());
	        inAction.addChild(sigconf);
	         
	        pin.getParameterElement().addChild(inAction);
	        axisConfig.addParameter(pin);
			//----------------------------------------------------------
		}
        
        //Crear de l'stub del client d'axis2
        stub = new SincronStub(configContext, prodMod.getUrlOver());
        
        //Definim la versio de SOAP (1.1 per defecte)
    	stub._getServiceClient().getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
    	// The product timeout goes to the client options and, through timeoutHttp, to the HTTP
    	// socket and connection properties.
    	stub._getServiceClient().getOptions().setTimeOutInMilliSeconds(prodMod.getTimeOut());
    	timeoutHttp(prodMod.getTimeOut());
	}
	/**
	 * Obte la informació del Producte i de la seva modalitat
	 * @return
	 */
	public ProducteModalitat getProdMod() {
		return prodMod;
	}
	/** Obte l'stub implementat per el client d'axis2 */
	public SincronStub getStub() {
		// Returns null until init has run.
		return stub;
	}
	
	public void setSoapVersion(Constantes.SOAPVersion v) throws OverServiceException  {
    	// Values other than SOAP1_1 and SOAP1_2 leave the current version unchanged; a null
    	// version throws NullPointerException.
    	if (v.equals(Constantes.SOAPVersion.SOAP1_1)){
    		//SOAP v 1.1
    		stub
	    		._getServiceClient()
	    			.getOptions()
	    				.setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");    		
    	} else if (v.equals(Constantes.SOAPVersion.SOAP1_2)){
    		//SOAP v 1.2
    		stub
	    		._getServiceClient()
	    			.getOptions()
	    				.setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");	
    	}
	}
	
	/**
	 * Can be called again on the shared instance at any time; each call overwrites both the
	 * options timeout and the HTTP properties.
	 */
	public void setTimeout(long timeout) throws OverServiceException {
		stub
			._getServiceClient()
				.getOptions()
					.setTimeOutInMilliSeconds(timeout);
		timeoutHttp(timeout);
	}

	/**
	 * The http sender reads these two before the options' timeout, and puts its own (60 s) where they
	 * are absent. A timeout of 0 leaves the sender's own, as it does with the options' timeout.
	 */
	private void timeoutHttp(long timeout) {
		// Example: 30000 sets both properties to 30000 ms, while 0 or any negative value stores
		// null, so the sender falls back to its own timeout.
		Integer socol = timeout > 0 ? Integer.valueOf((int) timeout) : null;
		stub._getServiceClient().getOptions().setProperty(HTTPConstants.SO_TIMEOUT, socol);
		stub._getServiceClient().getOptions().setProperty(HTTPConstants.CONNECTION_TIMEOUT, socol);
	}
}
