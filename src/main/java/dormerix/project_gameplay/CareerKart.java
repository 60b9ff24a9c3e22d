package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A kart the player owns in the career: its stats and the upgrades bought for it.
 */
public class CareerKart {
	public float power, momentum, handling, nitro;
	/**
	 * Last upgrade bought per type (0 power, 1 handling, 2 nitro); -1 means none.
	 */
	public int[] upgradeLevels = { -1, -1, -1 };

	public CareerKart(float accel, float speed, float handling, float debutAmount, float debutTime) {
		momentum = accel;
		power = speed;
		this.handling = handling;
		nitro = accel;
	}

	public int getNitroLevel() {
		return upgradeLevels[2];
	}

	public void applyUpgrade(Upgrade u) {
		power += u.effects[0];
		handling += u.effects[1];
		nitro += u.effects[2];
	}

	public void serialize(DataOutputStream dos) throws IOException {
		dos.writeFloat(power);
		dos.writeFloat(momentum);
		dos.writeFloat(handling);
		dos.writeFloat(nitro);
		for (int i = 0; i < upgradeLevels.length; i++)
			dos.writeInt(upgradeLevels[i]);
	}

	public void deSerialize(DataInputStream dis) throws IOException {
		power = dis.readFloat();
		momentum = dis.readFloat();
		handling = dis.readFloat();
		nitro = dis.readFloat();
		for (int i = 0; i < upgradeLevels.length; i++)
			upgradeLevels[i] = dis.readInt();
	}
}
