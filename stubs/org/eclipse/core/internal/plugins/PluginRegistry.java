/*
 * Stand-in for the host workbench: the registry that the launcher reads from the plug-in folders.
 */
package org.eclipse.core.internal.plugins;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.PluginVersionIdentifier;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.ive.eccomm.bde.CDSPlugin;

/**
 * The plug-ins described by <code>&lt;plugins&gt;/*&#47;plugin.xml</code>,
 * beside the host's own CDS plug-in.
 */
public class PluginRegistry implements IPluginRegistry {

	/**
	 * The extension point whose plug-ins the workbench starts early.
	 */
	public static final String STARTUP_POINT = "org.eclipse.ui.startup";

	/**
	 * The descriptors by plug-in id.
	 */
	private final Map<String, IPluginDescriptor> descriptors = new LinkedHashMap<String, IPluginDescriptor>();

	/**
	 * The descriptors of the plug-ins that extend the startup point.
	 */
	private final List<IPluginDescriptor> startupDescriptors = new ArrayList<IPluginDescriptor>();

	/**
	 * Reads the manifest in each folder of the given plug-ins folder: the id,
	 * the version, the class and the startup extension.  The install URL is
	 * the plug-in's folder.
	 */
	public PluginRegistry(File pluginsFolder) throws Exception {
		descriptors.put(CDSPlugin.PLUGIN_ID, new Descriptor(CDSPlugin.PLUGIN_ID, "1.0.0", CDSPlugin.class.getName(), null));
		File[] folders = pluginsFolder.listFiles();
		for (int i = 0; folders != null && i < folders.length; i++) {
			File manifest = new File(folders[i], "plugin.xml");
			if (!manifest.isFile()) continue;
			Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest).getDocumentElement();
			String className = plugin.getAttribute("class");
			IPluginDescriptor descriptor = new Descriptor(plugin.getAttribute("id"), plugin.getAttribute("version"), className.length() == 0 ? null : className, folders[i].toURI().toURL());
			descriptors.put(descriptor.getUniqueIdentifier(), descriptor);
			NodeList extensions = plugin.getElementsByTagName("extension");
			for (int j = 0; j < extensions.getLength(); j++) {
				if (STARTUP_POINT.equals(((Element) extensions.item(j)).getAttribute("point"))) startupDescriptors.add(descriptor);
			}
		}
	}

	/*
	 * @see org.eclipse.core.runtime.IPluginRegistry#getPluginDescriptor(String)
	 */
	public IPluginDescriptor getPluginDescriptor(String pluginId) {
		return descriptors.get(pluginId);
	}

	/**
	 * Returns the descriptors of the plug-ins that extend the startup point.
	 */
	public List<IPluginDescriptor> getStartupDescriptors() {
		return startupDescriptors;
	}

	/**
	 * An installed plug-in.
	 */
	private static class Descriptor implements IPluginDescriptor {

		/**
		 * The id.
		 */
		private final String id;

		/**
		 * The version.
		 */
		private final PluginVersionIdentifier version;

		/**
		 * The plug-in class, or <code>null</code> for a plain plug-in.
		 */
		private final String className;

		/**
		 * The install folder's URL.
		 */
		private final URL installURL;

		/**
		 * The plug-in once activated.
		 */
		private Plugin plugin;

		/**
		 * Describes a plug-in.
		 */
		Descriptor(String id, String version, String className, URL installURL) {
			this.id = id;
			this.version = new PluginVersionIdentifier(version);
			this.className = className;
			this.installURL = installURL;
		}

		/*
		 * @see org.eclipse.core.runtime.IPluginDescriptor#getInstallURL()
		 */
		public URL getInstallURL() {
			return installURL;
		}

		/**
		 * Creates the plug-in class through its <code>(IPluginDescriptor)</code>
		 * constructor the first time, or a plain plug-in when the manifest names
		 * no class.
		 */
		public synchronized Plugin getPlugin() {
			if (plugin == null) {
				if (className == null) plugin = new Plugin(this);
				else try {
					plugin = (Plugin) Class.forName(className).getConstructor(IPluginDescriptor.class).newInstance(this);
				}
				catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Plug-in " + id + " could not be activated", e);
				}
			}
			return plugin;
		}

		/*
		 * @see org.eclipse.core.runtime.IPluginDescriptor#getUniqueIdentifier()
		 */
		public String getUniqueIdentifier() {
			return id;
		}

		/*
		 * @see org.eclipse.core.runtime.IPluginDescriptor#getVersionIdentifier()
		 */
		public PluginVersionIdentifier getVersionIdentifier() {
			return version;
		}
	}
}
