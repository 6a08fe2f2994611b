/*
 * Every response is parsed to its root element with DOM. Session, logout and keep-alive answers
 * all reduce to that root's text. The channel answer becomes a list of ChannelDTO built from
 * attributes.
 */
package com.solvirel.visioniptvdroidtabapp.util;

import com.solvirel.visioniptvdroidtabapp.dto.ChannelDTO;
import com.solvirel.visioniptvdroidtabapp.dto.UserSession;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the server's XML answers. A refusal, &lt;error&gt;reason&lt;/error&gt;, reads as "Error: reason".
 */
public class XMLParserSolvirelService {

	public static UserSession parseUserSessionServerResponse(InputStream is) {
		// Only the id is known from the reply, so email and password stay null.
		return new UserSession(null, null, text(is));
	}

	public static String parseUserLogoutServerResponse(InputStream is) {
		return text(is);
	}

	public static String parseUserKeepAliveServerResponse(InputStream is) {
		return text(is);
	}

	/**
	 * Never returns null: an unreadable answer or a null stream yields an empty list.
	 */
	public static ArrayList<ChannelDTO> parseUserSubscribedChanelsServerResponse(InputStream is) {
		ArrayList<ChannelDTO> channels = new ArrayList<ChannelDTO>();
		Element root = parse(is);
		NodeList nodes = root == null ? null : root.getElementsByTagName("channel");
		// getElementsByTagName finds "channel" elements at any depth, in document order, which is
		// the order the list shows them.
		for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			ChannelDTO channel = new ChannelDTO();
			// A missing attribute gives an empty string from getAttribute, not null.
			channel.setChannelId(node.getAttribute("id"));
			channel.setChannelName(node.getAttribute("name"));
			channel.setChannelHDLogoURL(node.getAttribute("hdLogo"));
			channel.setChannelSDLogoURL(node.getAttribute("sdLogo"));
			channel.setChannelHLSStreamURL(node.getAttribute("hls"));
			channel.setChannelRTSPStreamURL(node.getAttribute("rtsp"));
			channels.add(channel);
		}
		return channels;
	}

	private static String text(InputStream is) {
		Element root = parse(is);
		if (root == null) {
			// Also the result when the stream is null, because parse fails and returns null.
			return "Error: Unreadable server response";
		}
		// "<error>No such session</error>" gives "Error: No such session";
		// "<session>abc</session>" gives "abc". getTextContent joins all text below the root.
		return root.getTagName().equals("error") ? "Error: " + root.getTextContent() : root.getTextContent();
	}

	private static Element parse(InputStream is) {
		try {
			// Any exception, including one for a null stream, gives null, so callers branch on
			// null rather than catch.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

}
